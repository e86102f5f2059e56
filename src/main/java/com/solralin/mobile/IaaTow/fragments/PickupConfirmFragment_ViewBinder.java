/*
 * Gives ButterKnife a factory that binds a PickupConfirmFragment by building a
 * PickupConfirmFragment_ViewBinding and returning it as the Unbinder.
 */
package com.solralin.mobile.IaaTow.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PickupConfirmFragment_ViewBinder implements ViewBinder<PickupConfirmFragment> {
  @Override public Unbinder bind(Finder finder, PickupConfirmFragment target, Object source) {
    return new PickupConfirmFragment_ViewBinding<>(target, finder, source);
  }
}
