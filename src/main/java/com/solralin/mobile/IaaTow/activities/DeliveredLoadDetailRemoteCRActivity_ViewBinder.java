/*
 * Gives ButterKnife a new ViewBinding for this activity, which fills the activity's view fields
 * from the given source.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeliveredLoadDetailRemoteCRActivity_ViewBinder implements ViewBinder<DeliveredLoadDetailRemoteCRActivity> {
  @Override
  public Unbinder bind(Finder finder, DeliveredLoadDetailRemoteCRActivity target, Object source) {
    return new DeliveredLoadDetailRemoteCRActivity_ViewBinding<>(target, finder, source);
  }
}
