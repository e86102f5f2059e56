/*
 * Finds four required views in the source by id, casts each to its widget type and stores it on
 * the activity; unbind nulls those fields and the target, so it works only once.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class VinScanActivity_ViewBinding<T extends VinScanActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VinScanActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted text names the field for error reporting; btnDone is filled from the lbl_done id.
    target.edt_vehicle_inventory = finder.findRequiredViewAsType(source, R.id.edt_vehicle_inventory, "field 'edt_vehicle_inventory'", EditText.class);
    target.lbl_vin_scan_ymm = finder.findRequiredViewAsType(source, R.id.lbl_vin_scan_ymm, "field 'lbl_vin_scan_ymm'", TextView.class);
    target.btnDone = finder.findRequiredViewAsType(source, R.id.lbl_done, "field 'btnDone'", TextView.class);
    target.layout_scan_vin = finder.findRequiredViewAsType(source, R.id.layout_scan_vin, "field 'layout_scan_vin'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edt_vehicle_inventory = null;
    target.lbl_vin_scan_ymm = null;
    target.btnDone = null;
    target.layout_scan_vin = null;

    // Clearing target last marks this binding as used.
    this.target = null;
  }
}
