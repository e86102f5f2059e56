/*
 * Returns a new PickedLoadDetailRemoteCRActivity_ViewBinding for the target, letting ButterKnife
 * fill its views from source; calling unbind on the result clears them.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PickedLoadDetailRemoteCRActivity_ViewBinder implements ViewBinder<PickedLoadDetailRemoteCRActivity> {
  @Override
  public Unbinder bind(Finder finder, PickedLoadDetailRemoteCRActivity target, Object source) {
    return new PickedLoadDetailRemoteCRActivity_ViewBinding<>(target, finder, source);
  }
}
