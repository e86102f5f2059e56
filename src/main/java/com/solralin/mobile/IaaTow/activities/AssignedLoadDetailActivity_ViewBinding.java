/*
 * Binds the 45 views that AssignedLoadDetailActivity works with and releases them again. The
 * constructor resolves each layout ID in source through ButterKnife's Finder and assigns the typed
 * view directly into the activity's field, so the fields are usable only after construction.
 * unbind() nulls exactly the same 45 fields and then the target, and throws if called again.
 * Adding a field needs a matching line in both the constructor and unbind(), or a view reference
 * survives unbinding.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class AssignedLoadDetailActivity_ViewBinding<T extends AssignedLoadDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(). Its null state marks the bindings as cleared.
   */
  protected T target;

  public AssignedLoadDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws an exception quoting the field description if the ID is absent or the
    // view cannot be cast to the given class, so the layout in source must contain every one of
    // these views.
    target.lblMoreInfo = finder.findRequiredViewAsType(source, R.id.lbl_more_info, "field 'lblMoreInfo'", TextView.class);
    target.lblCharges = finder.findRequiredViewAsType(source, R.id.lbl_charges, "field 'lblCharges'", TextView.class);
    target.lblNotes = finder.findRequiredViewAsType(source, R.id.lbl_notes, "field 'lblNotes'", TextView.class);
    target.lblDeliverTo = finder.findRequiredViewAsType(source, R.id.lbl_deliver_to, "field 'lblDeliverTo'", TextView.class);
    target.lblClaimNumber = finder.findRequiredViewAsType(source, R.id.lbl_claim_number, "field 'lblClaimNumber'", TextView.class);
    target.layoutMoreInfo = finder.findRequiredViewAsType(source, R.id.layout_more_info, "field 'layoutMoreInfo'", LinearLayout.class);
    // layoutTasks is bound from R.id.layout_root_tasks. Here, as with several fields below, the
    // field name does not match the ID, so searching the layout by field name will not find it.
    target.layoutTasks = finder.findRequiredViewAsType(source, R.id.layout_root_tasks, "field 'layoutTasks'", LinearLayout.class);
    target.layoutCharges = finder.findRequiredViewAsType(source, R.id.layout_charges, "field 'layoutCharges'", LinearLayout.class);
    target.layoutNotes = finder.findRequiredViewAsType(source, R.id.layout_notes, "field 'layoutNotes'", LinearLayout.class);
    // Unlike the other layout fields, which are LinearLayouts, layoutDeliverTo must be a
    // RelativeLayout in the XML.
    target.layoutDeliverTo = finder.findRequiredViewAsType(source, R.id.layout_deliver_to, "field 'layoutDeliverTo'", RelativeLayout.class);
    target.lblStockId = finder.findRequiredViewAsType(source, R.id.lbl_stock_id, "field 'lblStockId'", TextView.class);
    target.lblAssignedDuration = finder.findRequiredViewAsType(source, R.id.lbl_assigned_duration, "field 'lblAssignedDuration'", TextView.class);
    // lblPickupAddress is bound from R.id.lbl_pickup_location, while the numbered pickup address
    // fields use matching lbl_pickup_address IDs.
    target.lblPickupAddress = finder.findRequiredViewAsType(source, R.id.lbl_pickup_location, "field 'lblPickupAddress'", TextView.class);
    target.lblPickupAddress1 = finder.findRequiredViewAsType(source, R.id.lbl_pickup_address1, "field 'lblPickupAddress1'", TextView.class);
    target.lblPickupAddress2 = finder.findRequiredViewAsType(source, R.id.lbl_pickup_address2, "field 'lblPickupAddress2'", TextView.class);
    target.lblPickupAddress2_1 = finder.findRequiredViewAsType(source, R.id.lbl_pickup_address2_1, "field 'lblPickupAddress2_1'", TextView.class);
    target.lblPickupAddress3 = finder.findRequiredViewAsType(source, R.id.lbl_pickup_address3, "field 'lblPickupAddress3'", TextView.class);
    target.lblCompanyname = finder.findRequiredViewAsType(source, R.id.lbl_company_name, "field 'lblCompanyname'", TextView.class);
    target.lblAtentionName = finder.findRequiredViewAsType(source, R.id.lbl_attention_name, "field 'lblAtentionName'", TextView.class);
    target.lblPickupPhone = finder.findRequiredViewAsType(source, R.id.lbl_pickup_phone, "field 'lblPickupPhone'", TextView.class);
    target.lblPickupAltPhone = finder.findRequiredViewAsType(source, R.id.lbl_pickup_alt_phone, "field 'lblPickupAltPhone'", TextView.class);
    target.lblPickupCellPhone = finder.findRequiredViewAsType(source, R.id.lbl_pickup_cell_phone, "field 'lblPickupCellPhone'", TextView.class);
    // lblNotTowable comes from R.id.lbl_pickup_not_towable, and lblLocationHours below comes from
    // R.id.lbl_pickup_location_hours; both IDs carry a pickup prefix that the field names lack.
    target.lblNotTowable = finder.findRequiredViewAsType(source, R.id.lbl_pickup_not_towable, "field 'lblNotTowable'", TextView.class);
    target.lblCallFirst = finder.findRequiredViewAsType(source, R.id.lbl_call_first, "field 'lblCallFirst'", TextView.class);
    target.lblVicIndicator = finder.findRequiredViewAsType(source, R.id.lbl_vic_indicator, "field 'lblVicIndicator'", TextView.class);
    target.lblLocationHours = finder.findRequiredViewAsType(source, R.id.lbl_pickup_location_hours, "field 'lblLocationHours'", TextView.class);
    // These five sections are RelativeLayout containers, and each is paired with a status TextView
    // bound just after them.
    target.signature = finder.findRequiredViewAsType(source, R.id.signature_layout_id, "field 'signature'", RelativeLayout.class);
    target.payments = finder.findRequiredViewAsType(source, R.id.payments_layout_id, "field 'payments'", RelativeLayout.class);
    target.receipt = finder.findRequiredViewAsType(source, R.id.receipt_layout_id, "field 'receipt'", RelativeLayout.class);
    target.additional_pictures = finder.findRequiredViewAsType(source, R.id.additional_pictures_layout_id, "field 'additional_pictures'", RelativeLayout.class);
    target.vehicle_inventory = finder.findRequiredViewAsType(source, R.id.vehicle_inventory_layout_id, "field 'vehicle_inventory'", RelativeLayout.class);
    target.signature_status = finder.findRequiredViewAsType(source, R.id.signature_status, "field 'signature_status'", TextView.class);
    target.payments_status = finder.findRequiredViewAsType(source, R.id.payments_status, "field 'payments_status'", TextView.class);
    target.receipt_status = finder.findRequiredViewAsType(source, R.id.receipt_status, "field 'receipt_status'", TextView.class);
    target.additional_pictures_status = finder.findRequiredViewAsType(source, R.id.additional_pictures_status, "field 'additional_pictures_status'", TextView.class);
    target.vehicle_inventory_status = finder.findRequiredViewAsType(source, R.id.vehicle_inventory_status, "field 'vehicle_inventory_status'", TextView.class);
    // btn_could_not_pick_up is bound from R.id.btn_dry_run. Both buttons are typed as TextView, so
    // the layout may declare either one as a TextView or as a subclass such as Button.
    target.btn_could_not_pick_up = finder.findRequiredViewAsType(source, R.id.btn_dry_run, "field 'btn_could_not_pick_up'", TextView.class);
    target.btn_complete_pickup = finder.findRequiredViewAsType(source, R.id.btn_complete_pickup, "field 'btn_complete_pickup'", TextView.class);
    target.lblDummy = finder.findRequiredViewAsType(source, R.id.lbl_dummy, "field 'lblDummy'", TextView.class);
    target.txt_charges = finder.findRequiredViewAsType(source, R.id.txt_charges, "field 'txt_charges'", TextView.class);
    target.txt_notes = finder.findRequiredViewAsType(source, R.id.txt_notes, "field 'txt_notes'", TextView.class);
    // layoutRoot is the only CoordinatorLayout here and comes from R.id.layout_assigned_detail.
    target.layoutRoot = finder.findRequiredViewAsType(source, R.id.layout_assigned_detail, "field 'layoutRoot'", CoordinatorLayout.class);
    target.txt_due_at_yard = finder.findRequiredViewAsType(source, R.id.txt_due_at_yard, "field 'txt_due_at_yard'", TextView.class);
    target.layout_due_at_yard = finder.findRequiredViewAsType(source, R.id.layout_due_at_yard, "field 'layout_due_at_yard'", LinearLayout.class);
    target.notes_status = finder.findRequiredViewAsType(source, R.id.notes_status, "field 'notes_status'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind(): once this.target has been nulled at the end, any later
    // call throws instead of touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the same fields that the constructor assigned, so the activity no longer holds the
    // views after unbinding.
    target.lblMoreInfo = null;
    target.lblCharges = null;
    target.lblNotes = null;
    target.lblDeliverTo = null;
    target.lblClaimNumber = null;
    target.layoutMoreInfo = null;
    target.layoutTasks = null;
    target.layoutCharges = null;
    target.layoutNotes = null;
    target.layoutDeliverTo = null;
    target.lblStockId = null;
    target.lblAssignedDuration = null;
    target.lblPickupAddress = null;
    target.lblPickupAddress1 = null;
    target.lblPickupAddress2 = null;
    target.lblPickupAddress2_1 = null;
    target.lblPickupAddress3 = null;
    target.lblCompanyname = null;
    target.lblAtentionName = null;
    target.lblPickupPhone = null;
    target.lblPickupAltPhone = null;
    target.lblPickupCellPhone = null;
    target.lblNotTowable = null;
    target.lblCallFirst = null;
    target.lblVicIndicator = null;
    target.lblLocationHours = null;
    target.signature = null;
    target.payments = null;
    target.receipt = null;
    target.additional_pictures = null;
    target.vehicle_inventory = null;
    target.signature_status = null;
    target.payments_status = null;
    target.receipt_status = null;
    target.additional_pictures_status = null;
    target.vehicle_inventory_status = null;
    target.btn_could_not_pick_up = null;
    target.btn_complete_pickup = null;
    target.lblDummy = null;
    target.txt_charges = null;
    target.txt_notes = null;
    target.layoutRoot = null;
    target.txt_due_at_yard = null;
    target.layout_due_at_yard = null;
    target.notes_status = null;

    // Dropping the target last lets the guard above detect repeated calls.
    this.target = null;
  }
}
