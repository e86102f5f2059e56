/*
 * Fills the activity's view fields from a view source and clears them again. The constructor looks
 * up each view by its layout id and casts it to the field's type. ButterKnife's
 * findRequiredViewAsType throws if a view is absent or of another type, and names the field in its
 * message. unbind nulls every field that was set and then its own target, so a second call throws
 * IllegalStateException.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class DeliveredLoadDetailRemoteCRActivity_ViewBinding<T extends DeliveredLoadDetailRemoteCRActivity> implements Unbinder {
  /**
   * Held so that unbind reaches the same activity; null once unbind has run.
   */
  protected T target;

  public DeliveredLoadDetailRemoteCRActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each view field in the activity is set here. Adding a view field means adding a line here
    // and a matching line in unbind.
    target.lblPickupLoc = finder.findRequiredViewAsType(source, R.id.lbl_delivered_pickup_loc, "field 'lblPickupLoc'", TextView.class);
    target.lblDeliveryLoc = finder.findRequiredViewAsType(source, R.id.lbl_delivered_delivery_loc, "field 'lblDeliveryLoc'", TextView.class);
    target.lblZone = finder.findRequiredViewAsType(source, R.id.lbl_delivered_zone, "field 'lblZone'", TextView.class);
    target.lblPickupDate = finder.findRequiredViewAsType(source, R.id.lbl_delivered_pickup_datetime, "field 'lblPickupDate'", TextView.class);
    target.lblDeliveryDate = finder.findRequiredViewAsType(source, R.id.lbl_delivered_delivery_datetime, "field 'lblDeliveryDate'", TextView.class);
    target.lblMoreInfo = finder.findRequiredViewAsType(source, R.id.lbl_delivered_more_info, "field 'lblMoreInfo'", TextView.class);
    target.lblNotes = finder.findRequiredViewAsType(source, R.id.lbl_notes, "field 'lblNotes'", TextView.class);
    target.layoutMoreInfo = finder.findRequiredViewAsType(source, R.id.layout_delivered_more_info, "field 'layoutMoreInfo'", LinearLayout.class);
    target.layoutNotes = finder.findRequiredViewAsType(source, R.id.layout_delivered_notes, "field 'layoutNotes'", LinearLayout.class);
    target.delivered_overview_layout = finder.findRequiredViewAsType(source, R.id.delivered_overview_layout, "field 'delivered_overview_layout'", RelativeLayout.class);
    target.dry_run_overview_layout = finder.findRequiredViewAsType(source, R.id.dry_run_overview_layout, "field 'dry_run_overview_layout'", RelativeLayout.class);
    target.txt_recorded_date = finder.findRequiredViewAsType(source, R.id.txt_recorded_date, "field 'txt_recorded_date'", TextView.class);
    target.txt_reason = finder.findRequiredViewAsType(source, R.id.txt_reason, "field 'txt_reason'", TextView.class);
    target.txt_comment = finder.findRequiredViewAsType(source, R.id.txt_comment, "field 'txt_comment'", TextView.class);
    target.txt_notes = finder.findRequiredViewAsType(source, R.id.txt_notes, "field 'txt_notes'", TextView.class);
    target.lblOverview = finder.findRequiredViewAsType(source, R.id.lbl_delivered_detail_overview, "field 'lblOverview'", TextView.class);
    target.lblClaimNumber = finder.findRequiredViewAsType(source, R.id.lbl_claim_number, "field 'lblClaimNumber'", TextView.class);
    target.lblDistance = finder.findRequiredViewAsType(source, R.id.lbl_distance, "field 'lblDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, because target was already cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Clears each reference so the activity no longer holds its views after unbinding.
    target.lblPickupLoc = null;
    target.lblDeliveryLoc = null;
    target.lblZone = null;
    target.lblPickupDate = null;
    target.lblDeliveryDate = null;
    target.lblMoreInfo = null;
    target.lblNotes = null;
    target.layoutMoreInfo = null;
    target.layoutNotes = null;
    target.delivered_overview_layout = null;
    target.dry_run_overview_layout = null;
    target.txt_recorded_date = null;
    target.txt_reason = null;
    target.txt_comment = null;
    target.txt_notes = null;
    target.lblOverview = null;
    target.lblClaimNumber = null;
    target.lblDistance = null;

    this.target = null;
  }
}
