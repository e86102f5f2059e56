/*
 * Factory that ButterKnife calls to create the SupportActivity binding and return it as the
 * Unbinder.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupportActivity_ViewBinder implements ViewBinder<SupportActivity> {
  @Override
  public Unbinder bind(Finder finder, SupportActivity target, Object source) {
    return new SupportActivity_ViewBinding<>(target, finder, source);
  }
}
