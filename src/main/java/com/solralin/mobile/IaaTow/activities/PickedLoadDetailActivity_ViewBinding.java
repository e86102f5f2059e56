/*
 * Fills a PickedLoadDetailActivity's view fields from a source view tree and later clears them.
 * The constructor looks up each required id through the ButterKnife Finder and writes the result
 * straight into the activity's fields, so those fields must stay non-private and the layout must
 * contain every id with the listed type. unbind sets the same fields back to null and then drops
 * its own target reference, so it can run only once.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

/**
 * T lets the same binding serve PickedLoadDetailActivity and any subclass; callers release the
 * views through the Unbinder contract.
 */
public class PickedLoadDetailActivity_ViewBinding<T extends PickedLoadDetailActivity>
    implements Unbinder {
  /**
   * Set once in the constructor and nulled by unbind; a null value is how a repeat unbind is
   * detected.
   */
  protected T target;

  /**
   * source is the object the Finder searches, such as the activity or a root view; lookups run in
   * field order and throw at the first id that is missing or has the wrong view type, which leaves
   * the earlier fields set.
   */
  public PickedLoadDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.lblMoreInfo = finder.findRequiredViewAsType(source, R.id.lbl_more_info, "field 'lblMoreInfo'", TextView.class);
    target.lblCharges = finder.findRequiredViewAsType(source, R.id.lbl_charges, "field 'lblCharges'", TextView.class);
    target.lblNotes = finder.findRequiredViewAsType(source, R.id.lbl_notes, "field 'lblNotes'", TextView.class);
    target.layoutMoreInfo = finder.findRequiredViewAsType(source, R.id.layout_more_info, "field 'layoutMoreInfo'", LinearLayout.class);
    target.layoutCharges = finder.findRequiredViewAsType(source, R.id.layout_charges, "field 'layoutCharges'", LinearLayout.class);
    target.layoutNotes = finder.findRequiredViewAsType(source, R.id.layout_notes, "field 'layoutNotes'", LinearLayout.class);
    target.lblStockId = finder.findRequiredViewAsType(source, R.id.lbl_stock_id, "field 'lblStockId'", TextView.class);
    target.claimNumber = finder.findRequiredViewAsType(source, R.id.lbl_claim_number, "field 'claimNumber'", TextView.class);
    target.lblAssignedDuration = finder.findRequiredViewAsType(source, R.id.lbl_assigned_duration, "field 'lblAssignedDuration'", TextView.class);
    // The field name and the id differ here: lblPickupAddress is wired to lbl_pickup_location,
    // while the numbered address fields use lbl_pickup_address ids.
    target.lblPickupAddress = finder.findRequiredViewAsType(source, R.id.lbl_pickup_location, "field 'lblPickupAddress'", TextView.class);
    target.lblPickupAddress1 = finder.findRequiredViewAsType(source, R.id.lbl_pickup_address1, "field 'lblPickupAddress1'", TextView.class);
    target.lblPickupAddress2 = finder.findRequiredViewAsType(source, R.id.lbl_pickup_address2, "field 'lblPickupAddress2'", TextView.class);
    target.lblPickupAddress2_1 = finder.findRequiredViewAsType(source, R.id.lbl_pickup_address2_1, "field 'lblPickupAddress2_1'", TextView.class);
    target.lblPickupAddress3 = finder.findRequiredViewAsType(source, R.id.lbl_pickup_address3, "field 'lblPickupAddress3'", TextView.class);
    target.lblPickupPhone = finder.findRequiredViewAsType(source, R.id.lbl_pickup_phone, "field 'lblPickupPhone'", TextView.class);
    target.lblAmtPaid = finder.findRequiredViewAsType(source, R.id.lbl_amt_paid, "field 'lblAmtPaid'", TextView.class);
    target.txtAmtPaid = finder.findRequiredViewAsType(source, R.id.txt_amt_paid, "field 'txtAmtPaid'", TextView.class);
    target.layoutAmtPaid = finder.findRequiredViewAsType(source, R.id.layout_amt_paid, "field 'layoutAmtPaid'", LinearLayout.class);
    target.lblVicIndicator = finder.findRequiredViewAsType(source, R.id.lbl_vic_indicator, "field 'lblVicIndicator'", TextView.class);
    // lblLocationHours reads from lbl_pickup_location_hours, and claimNumber above reads from
    // lbl_claim_number, so searching by field name alone will not find their layout entries.
    target.lblLocationHours = finder.findRequiredViewAsType(source, R.id.lbl_pickup_location_hours, "field 'lblLocationHours'", TextView.class);
    target.txt_charges = finder.findRequiredViewAsType(source, R.id.txt_charges, "field 'txt_charges'", TextView.class);
    target.txt_notes = finder.findRequiredViewAsType(source, R.id.txt_notes, "field 'txt_notes'", TextView.class);
    target.btn_delivery_pickup = finder.findRequiredViewAsType(source, R.id.btn_delivery_pickup, "field 'btn_delivery_pickup'", Button.class);
    target.additional_pictures_pickup_status = finder.findRequiredViewAsType(source, R.id.additional_pictures_pickup_status, "field 'additional_pictures_pickup_status'", TextView.class);
    target.layout_pickup_pictures = finder.findRequiredViewAsType(source, R.id.layout_pickup_pictures, "field 'layout_pickup_pictures'", RelativeLayout.class);
  }

  /**
   * Releases every view reference taken in the constructor, in the same order, so the activity
   * holds no views after its layout is gone.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or any unbind after the target was cleared, fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lblMoreInfo = null;
    target.lblCharges = null;
    target.lblNotes = null;
    target.layoutMoreInfo = null;
    target.layoutCharges = null;
    target.layoutNotes = null;
    target.lblStockId = null;
    target.claimNumber = null;
    target.lblAssignedDuration = null;
    target.lblPickupAddress = null;
    target.lblPickupAddress1 = null;
    target.lblPickupAddress2 = null;
    target.lblPickupAddress2_1 = null;
    target.lblPickupAddress3 = null;
    target.lblPickupPhone = null;
    target.lblAmtPaid = null;
    target.txtAmtPaid = null;
    target.layoutAmtPaid = null;
    target.lblVicIndicator = null;
    target.lblLocationHours = null;
    target.txt_charges = null;
    target.txt_notes = null;
    target.btn_delivery_pickup = null;
    target.additional_pictures_pickup_status = null;
    target.layout_pickup_pictures = null;

    this.target = null;
  }
}
