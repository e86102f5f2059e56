/*
 * Wires the views of the assigned-load detail layout into the fields of an
 * AssignedLoadDetailRemoteCRActivity, or a subclass of it, and later releases them. The
 * constructor finds each view by resource ID within source through the ButterKnife Finder and
 * stores it on the target. unbind then clears every one of those fields and the held target. Each
 * lookup is required, so the binding can only be built once the layout is inflated, and unbind may
 * run only once per instance.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class AssignedLoadDetailRemoteCRActivity_ViewBinding<T extends AssignedLoadDetailRemoteCRActivity> implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; a null value marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * Every lookup here is required. If an ID is absent from source, or the view is not of the
   * requested class, ButterKnife raises an error whose message names the field from the quoted
   * description. Construction therefore stops at the first mismatch instead of leaving a field
   * null.
   */
  public AssignedLoadDetailRemoteCRActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.lblMoreInfo = finder.findRequiredViewAsType(source, R.id.lbl_more_info, "field 'lblMoreInfo'", TextView.class);
    target.lblNotes = finder.findRequiredViewAsType(source, R.id.lbl_notes, "field 'lblNotes'", TextView.class);
    target.lblDeliverTo = finder.findRequiredViewAsType(source, R.id.lbl_deliver_to, "field 'lblDeliverTo'", TextView.class);
    target.layoutMoreInfo = finder.findRequiredViewAsType(source, R.id.layout_more_info, "field 'layoutMoreInfo'", LinearLayout.class);
    // Field names and ID names need not match: layoutTasks comes from layout_root_tasks,
    // lblPickupAddress from lbl_pickup_location and btn_could_not_pick_up from btn_dry_run. A
    // layout rename must be checked against the ID on each line, not against the field name.
    target.layoutTasks = finder.findRequiredViewAsType(source, R.id.layout_root_tasks, "field 'layoutTasks'", LinearLayout.class);
    target.lblCompanyname = finder.findRequiredViewAsType(source, R.id.lbl_company_name, "field 'lblCompanyname'", TextView.class);
    target.lblAtentionName = finder.findRequiredViewAsType(source, R.id.lbl_attention_name, "field 'lblAtentionName'", TextView.class);
    target.layoutNotes = finder.findRequiredViewAsType(source, R.id.layout_notes, "field 'layoutNotes'", LinearLayout.class);
    target.layoutDeliverTo = finder.findRequiredViewAsType(source, R.id.layout_deliver_to, "field 'layoutDeliverTo'", RelativeLayout.class);
    target.lblStockId = finder.findRequiredViewAsType(source, R.id.lbl_stock_id, "field 'lblStockId'", TextView.class);
    target.lblAssignedDuration = finder.findRequiredViewAsType(source, R.id.lbl_assigned_duration, "field 'lblAssignedDuration'", TextView.class);
    target.lblPickupAddress = finder.findRequiredViewAsType(source, R.id.lbl_pickup_location, "field 'lblPickupAddress'", TextView.class);
    target.lblPickupAddress1 = finder.findRequiredViewAsType(source, R.id.lbl_pickup_address1, "field 'lblPickupAddress1'", TextView.class);
    target.lblPickupAddress2 = finder.findRequiredViewAsType(source, R.id.lbl_pickup_address2, "field 'lblPickupAddress2'", TextView.class);
    target.lblPickupAddress3 = finder.findRequiredViewAsType(source, R.id.lbl_pickup_address3, "field 'lblPickupAddress3'", TextView.class);
    target.lblPickupPhone = finder.findRequiredViewAsType(source, R.id.lbl_pickup_phone, "field 'lblPickupPhone'", TextView.class);
    target.lblNotTowable = finder.findRequiredViewAsType(source, R.id.lbl_pickup_not_towable, "field 'lblNotTowable'", TextView.class);
    target.lblCallFirst = finder.findRequiredViewAsType(source, R.id.lbl_call_first, "field 'lblCallFirst'", TextView.class);
    target.lblVicIndicator = finder.findRequiredViewAsType(source, R.id.lbl_vic_indicator, "field 'lblVicIndicator'", TextView.class);
    target.lblLocationHours = finder.findRequiredViewAsType(source, R.id.lbl_pickup_location_hours, "field 'lblLocationHours'", TextView.class);
    target.additional_pictures = finder.findRequiredViewAsType(source, R.id.additional_pictures_layout_id, "field 'additional_pictures'", RelativeLayout.class);
    target.additional_pictures_status = finder.findRequiredViewAsType(source, R.id.additional_pictures_status, "field 'additional_pictures_status'", TextView.class);
    // Both pickup actions are typed as TextView, so the layout may use a TextView or any subclass
    // of it, such as Button, for these IDs.
    target.btn_could_not_pick_up = finder.findRequiredViewAsType(source, R.id.btn_dry_run, "field 'btn_could_not_pick_up'", TextView.class);
    target.btn_complete_pickup = finder.findRequiredViewAsType(source, R.id.btn_complete_pickup, "field 'btn_complete_pickup'", TextView.class);
    target.lblDummy = finder.findRequiredViewAsType(source, R.id.lbl_dummy, "field 'lblDummy'", TextView.class);
    target.txt_notes = finder.findRequiredViewAsType(source, R.id.txt_notes, "field 'txt_notes'", TextView.class);
    // The root is requested as a CoordinatorLayout, so changing the layout's root element to
    // another container type makes binding fail.
    target.layoutRoot = finder.findRequiredViewAsType(source, R.id.layout_assigned_detail_remote_cr, "field 'layoutRoot'", CoordinatorLayout.class);
    target.claim_number = finder.findRequiredViewAsType(source, R.id.lbl_claim_number, "field 'claim_number'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying the target to a local before the null check lets a second call be detected, because
    // after the first unbind this.target is null and the exception follows.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set in the constructor is cleared here, so the activity keeps no references to
    // its views after unbinding. A field added to the constructor needs a matching line in this
    // list.
    target.lblMoreInfo = null;
    target.lblNotes = null;
    target.lblDeliverTo = null;
    target.layoutMoreInfo = null;
    target.layoutTasks = null;
    target.lblCompanyname = null;
    target.lblAtentionName = null;
    target.layoutNotes = null;
    target.layoutDeliverTo = null;
    target.lblStockId = null;
    target.lblAssignedDuration = null;
    target.lblPickupAddress = null;
    target.lblPickupAddress1 = null;
    target.lblPickupAddress2 = null;
    target.lblPickupAddress3 = null;
    target.lblPickupPhone = null;
    target.lblNotTowable = null;
    target.lblCallFirst = null;
    target.lblVicIndicator = null;
    target.lblLocationHours = null;
    target.additional_pictures = null;
    target.additional_pictures_status = null;
    target.btn_could_not_pick_up = null;
    target.btn_complete_pickup = null;
    target.lblDummy = null;
    target.txt_notes = null;
    target.layoutRoot = null;
    target.claim_number = null;

    // Dropping the target last releases the activity and makes the already-cleared check above
    // fire on any later call.
    this.target = null;
  }
}
