/*
 * Builds a PickedLoadDetailActivity_ViewBinding for the given activity, so ButterKnife's lookup
 * fills its view fields; the returned Unbinder clears them.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PickedLoadDetailActivity_ViewBinder implements ViewBinder<PickedLoadDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, PickedLoadDetailActivity target, Object source) {
    return new PickedLoadDetailActivity_ViewBinding<>(target, finder, source);
  }
}
