/*
 * Assigns ChargesActivity's six annotated view fields by id from the given source, and clears them
 * again on unbind. findRequiredViewAsType fails if a view is missing or of another type, and the
 * quoted field name goes into its error message.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class ChargesActivity_ViewBinding<T extends ChargesActivity> implements Unbinder {
  protected T target;

  public ChargesActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.lblStartDate = finder.findRequiredViewAsType(source, R.id.lbl_charges_start_date, "field 'lblStartDate'", TextView.class);
    target.lblEndDate = finder.findRequiredViewAsType(source, R.id.lbl_charges_end_date, "field 'lblEndDate'", TextView.class);
    target.lblNoOfDays = finder.findRequiredViewAsType(source, R.id.lbl_charges_no_days, "field 'lblNoOfDays'", TextView.class);
    target.lblYMM = finder.findRequiredViewAsType(source, R.id.lbl_charges_ymm, "field 'lblYMM'", TextView.class);
    target.layoutChargesTax = finder.findRequiredViewAsType(source, R.id.layout_charges_tax, "field 'layoutChargesTax'", LinearLayout.class);
    target.lblTotal = finder.findRequiredViewAsType(source, R.id.lbl_charges_total, "field 'lblTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lblStartDate = null;
    target.lblEndDate = null;
    target.lblNoOfDays = null;
    target.lblYMM = null;
    target.layoutChargesTax = null;
    target.lblTotal = null;

    this.target = null;
  }
}
