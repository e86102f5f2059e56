/*
 * Binds the twelve detail TextViews of the result-more layout into an
 * AssignmentRequestResultMoreActivity, then clears them on unbind. Each lookup is required and
 * typed as TextView. Once binding succeeds, the activity's onCreate can call setText on every
 * field without null checks.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class AssignmentRequestResultMoreActivity_ViewBinding<T extends AssignmentRequestResultMoreActivity> implements Unbinder {
  protected T target;

  public AssignmentRequestResultMoreActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.headerYmm = finder.findRequiredViewAsType(source, R.id.header_ymm, "field 'headerYmm'", TextView.class);
    // Some IDs carry a more_info prefix and others do not; for example, vin comes from
    // lbl_more_info_vin but odometer comes from lbl_odometer. The ID on each line, not the field
    // name, must match the layout.
    target.vin = finder.findRequiredViewAsType(source, R.id.lbl_more_info_vin, "field 'vin'", TextView.class);
    target.color = finder.findRequiredViewAsType(source, R.id.lbl_more_info_color, "field 'color'", TextView.class);
    target.seller = finder.findRequiredViewAsType(source, R.id.lbl_more_info_seller, "field 'seller'", TextView.class);
    target.odometer = finder.findRequiredViewAsType(source, R.id.lbl_odometer, "field 'odometer'", TextView.class);
    target.plate_number = finder.findRequiredViewAsType(source, R.id.lbl_plate_number, "field 'plate_number'", TextView.class);
    target.branch = finder.findRequiredViewAsType(source, R.id.lbl_branch, "field 'branch'", TextView.class);
    target.eta = finder.findRequiredViewAsType(source, R.id.lbl_eta, "field 'eta'", TextView.class);
    target.primaryDamage = finder.findRequiredViewAsType(source, R.id.lbl_primary_damage, "field 'primaryDamage'", TextView.class);
    target.secondaryDamage = finder.findRequiredViewAsType(source, R.id.lbl_secondary_damage, "field 'secondaryDamage'", TextView.class);
    target.otherDamage = finder.findRequiredViewAsType(source, R.id.lbl_other_damage, "field 'otherDamage'", TextView.class);
    target.stock = finder.findRequiredViewAsType(source, R.id.lbl_more_info_stock, "field 'stock'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran, because the target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerYmm = null;
    target.vin = null;
    target.color = null;
    target.seller = null;
    target.odometer = null;
    target.plate_number = null;
    target.branch = null;
    target.eta = null;
    target.primaryDamage = null;
    target.secondaryDamage = null;
    target.otherDamage = null;
    target.stock = null;

    // Releasing the activity reference last makes the check above fire on any later call.
    this.target = null;
  }
}
