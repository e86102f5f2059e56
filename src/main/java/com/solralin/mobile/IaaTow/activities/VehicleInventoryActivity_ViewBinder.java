/*
 * ButterKnife binder that hands VehicleInventoryActivity to a new
 * VehicleInventoryActivity_ViewBinding, which fills its view fields from source.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VehicleInventoryActivity_ViewBinder implements ViewBinder<VehicleInventoryActivity> {
  @Override
  public Unbinder bind(Finder finder, VehicleInventoryActivity target, Object source) {
    return new VehicleInventoryActivity_ViewBinding<>(target, finder, source);
  }
}
