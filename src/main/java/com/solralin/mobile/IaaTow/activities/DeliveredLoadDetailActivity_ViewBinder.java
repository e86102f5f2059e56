/*
 * Builds the view binding for DeliveredLoadDetailActivity by passing the target, the finder and
 * the view source to the binding's constructor.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeliveredLoadDetailActivity_ViewBinder implements ViewBinder<DeliveredLoadDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, DeliveredLoadDetailActivity target, Object source) {
    return new DeliveredLoadDetailActivity_ViewBinding<>(target, finder, source);
  }
}
