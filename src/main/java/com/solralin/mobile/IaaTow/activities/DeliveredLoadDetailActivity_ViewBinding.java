/*
 * Sets each view field of the delivered-load detail activity by finding its resource id in the
 * source and casting it to the field's widget type, and clears those same fields when unbound. The
 * constructor makes every lookup at once, so all views must already exist in the layout. Unbinding
 * works once: it nulls the held target, and a second call throws IllegalStateException. Adding a
 * bound field to the activity needs a matching line both here and in unbind.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class DeliveredLoadDetailActivity_ViewBinding<T extends DeliveredLoadDetailActivity> implements Unbinder {
  /**
   * The activity being bound; it is held until unbind and then set to null.
   */
  protected T target;

  public DeliveredLoadDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required, and the quoted field name is passed to the finder as a description
    // for its error if the id is missing or the view is of another type.
    target.lblPickupLoc = finder.findRequiredViewAsType(source, R.id.lbl_delivered_pickup_loc, "field 'lblPickupLoc'", TextView.class);
    target.lblDeliveryLoc = finder.findRequiredViewAsType(source, R.id.lbl_delivered_delivery_loc, "field 'lblDeliveryLoc'", TextView.class);
    target.lblZone = finder.findRequiredViewAsType(source, R.id.lbl_delivered_zone, "field 'lblZone'", TextView.class);
    target.lblPickupDate = finder.findRequiredViewAsType(source, R.id.lbl_delivered_pickup_datetime, "field 'lblPickupDate'", TextView.class);
    target.lblDeliveryDate = finder.findRequiredViewAsType(source, R.id.lbl_delivered_delivery_datetime, "field 'lblDeliveryDate'", TextView.class);
    target.lblMoreInfo = finder.findRequiredViewAsType(source, R.id.lbl_delivered_more_info, "field 'lblMoreInfo'", TextView.class);
    target.lblCharges = finder.findRequiredViewAsType(source, R.id.lbl_delivered_charges, "field 'lblCharges'", TextView.class);
    target.lblNotes = finder.findRequiredViewAsType(source, R.id.lbl_notes, "field 'lblNotes'", TextView.class);
    target.layoutMoreInfo = finder.findRequiredViewAsType(source, R.id.layout_delivered_more_info, "field 'layoutMoreInfo'", LinearLayout.class);
    target.layoutCharges = finder.findRequiredViewAsType(source, R.id.layout_delivered_charges, "field 'layoutCharges'", LinearLayout.class);
    target.layoutNotes = finder.findRequiredViewAsType(source, R.id.layout_delivered_notes, "field 'layoutNotes'", LinearLayout.class);
    target.txt_charges = finder.findRequiredViewAsType(source, R.id.txt_charges, "field 'txt_charges'", TextView.class);
    target.delivered_overview_layout = finder.findRequiredViewAsType(source, R.id.delivered_overview_layout, "field 'delivered_overview_layout'", RelativeLayout.class);
    target.dry_run_overview_layout = finder.findRequiredViewAsType(source, R.id.dry_run_overview_layout, "field 'dry_run_overview_layout'", RelativeLayout.class);
    target.txt_recorded_date = finder.findRequiredViewAsType(source, R.id.txt_recorded_date, "field 'txt_recorded_date'", TextView.class);
    target.txt_reason = finder.findRequiredViewAsType(source, R.id.txt_reason, "field 'txt_reason'", TextView.class);
    target.txt_comment = finder.findRequiredViewAsType(source, R.id.txt_comment, "field 'txt_comment'", TextView.class);
    target.txt_notes = finder.findRequiredViewAsType(source, R.id.txt_notes, "field 'txt_notes'", TextView.class);
    target.lblOverview = finder.findRequiredViewAsType(source, R.id.lbl_delivered_detail_overview, "field 'lblOverview'", TextView.class);
    target.claimNumber = finder.findRequiredViewAsType(source, R.id.lbl_claim_number, "field 'claimNumber'", TextView.class);
    target.lblAmtPaid = finder.findRequiredViewAsType(source, R.id.lbl_amt_paid, "field 'lblAmtPaid'", TextView.class);
    target.txtAmtPaid = finder.findRequiredViewAsType(source, R.id.txt_amt_paid, "field 'txtAmtPaid'", TextView.class);
    target.layoutAmtPaid = finder.findRequiredViewAsType(source, R.id.layout_amt_paid, "field 'layoutAmtPaid'", LinearLayout.class);
    target.lblDistance = finder.findRequiredViewAsType(source, R.id.lbl_distance, "field 'lblDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The guard stops a second unbind, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to its views; this list must name the
    // same fields the constructor assigns.
    target.lblPickupLoc = null;
    target.lblDeliveryLoc = null;
    target.lblZone = null;
    target.lblPickupDate = null;
    target.lblDeliveryDate = null;
    target.lblMoreInfo = null;
    target.lblCharges = null;
    target.lblNotes = null;
    target.layoutMoreInfo = null;
    target.layoutCharges = null;
    target.layoutNotes = null;
    target.txt_charges = null;
    target.delivered_overview_layout = null;
    target.dry_run_overview_layout = null;
    target.txt_recorded_date = null;
    target.txt_reason = null;
    target.txt_comment = null;
    target.txt_notes = null;
    target.lblOverview = null;
    target.claimNumber = null;
    target.lblAmtPaid = null;
    target.txtAmtPaid = null;
    target.layoutAmtPaid = null;
    target.lblDistance = null;

    // Clearing the target is what makes any later unbind call fail the guard.
    this.target = null;
  }
}
