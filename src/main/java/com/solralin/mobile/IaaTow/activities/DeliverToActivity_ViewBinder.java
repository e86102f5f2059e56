/*
 * Creates a DeliverToActivity_ViewBinding for the activity, which sets all six labels at once, and
 * returns it as the Unbinder that clears them.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeliverToActivity_ViewBinder implements ViewBinder<DeliverToActivity> {
  @Override
  public Unbinder bind(Finder finder, DeliverToActivity target, Object source) {
    return new DeliverToActivity_ViewBinding<>(target, finder, source);
  }
}
