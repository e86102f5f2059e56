/*
 * Connects ButterKnife's ViewBinder interface to MoreInfoActivity_ViewBinding, whose constructor
 * performs the view lookups.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoreInfoActivity_ViewBinder implements ViewBinder<MoreInfoActivity> {
  @Override public Unbinder bind(Finder finder, MoreInfoActivity target, Object source) {
    return new MoreInfoActivity_ViewBinding<>(target, finder, source);
  }
}
