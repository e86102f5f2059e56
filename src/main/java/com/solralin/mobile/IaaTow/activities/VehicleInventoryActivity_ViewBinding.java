/*
 * Assigns VehicleInventoryActivity's lblYMM and loadsRecyclerView from the layout on construction
 * and clears them again on unbind.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class VehicleInventoryActivity_ViewBinding<T extends VehicleInventoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VehicleInventoryActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the id is absent or the view has
    // another type.
    target.lblYMM = finder.findRequiredViewAsType(source, R.id.lbl_vehicle_inventory_ymm, "field 'lblYMM'", TextView.class);
    target.loadsRecyclerView = finder.findRequiredViewAsType(source, R.id.vehicle_inventory_recyclerview, "field 'loadsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled by the first unbind, so a second call throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lblYMM = null;
    target.loadsRecyclerView = null;

    this.target = null;
  }
}
