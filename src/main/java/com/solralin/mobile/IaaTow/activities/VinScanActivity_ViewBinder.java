/*
 * Hands ButterKnife a factory that wires a VinScanActivity's views through a new binding object.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VinScanActivity_ViewBinder implements ViewBinder<VinScanActivity> {
  @Override
  public Unbinder bind(Finder finder, VinScanActivity target, Object source) {
    // The returned binding is what later clears these fields.
    return new VinScanActivity_ViewBinding<>(target, finder, source);
  }
}
