/*
 * ButterKnife entry point for ChargesActivity: bind creates a ChargesActivity_ViewBinding, which
 * finds the views and is returned as the Unbinder.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChargesActivity_ViewBinder implements ViewBinder<ChargesActivity> {
  @Override public Unbinder bind(Finder finder, ChargesActivity target, Object source) {
    return new ChargesActivity_ViewBinding<>(target, finder, source);
  }
}
