/*
 * Looks up the fourteen views that a PickupConfirmFragment uses by their resource ids and stores
 * them in its fields through ButterKnife's Finder. It clears those fields again on unbind. The
 * constructor does all of the binding at once, and unbind works only once for each binding object.
 */
package com.solralin.mobile.IaaTow.fragments;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class PickupConfirmFragment_ViewBinding<T extends PickupConfirmFragment> implements Unbinder {
  /**
   * Held so that unbind can clear the same fragment it bound; a null value marks the binding as
   * already cleared.
   */
  protected T target;

  public PickupConfirmFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is a required one, so an id missing from the inflated layout stops binding with
    // an error that names the field in the description string.
    target.lblTitle = finder.findRequiredViewAsType(source, R.id.lbl_title, "field 'lblTitle'", TextView.class);
    target.lblMessage = finder.findRequiredViewAsType(source, R.id.lbl_message, "field 'lblMessage'", TextView.class);
    target.lblDate = finder.findRequiredViewAsType(source, R.id.lbl_date, "field 'lblDate'", TextView.class);
    target.lblTime = finder.findRequiredViewAsType(source, R.id.lbl_time, "field 'lblTime'", TextView.class);
    target.lblChangeDate = finder.findRequiredViewAsType(source, R.id.lbl_change_date, "field 'lblChangeDate'", TextView.class);
    target.lblChangeTime = finder.findRequiredViewAsType(source, R.id.lbl_change_time, "field 'lblChangeTime'", TextView.class);
    target.lblCancel = finder.findRequiredViewAsType(source, R.id.lbl_cancel, "field 'lblCancel'", TextView.class);
    target.lblOk = finder.findRequiredViewAsType(source, R.id.lbl_ok, "field 'lblOk'", TextView.class);
    target.locationRowCol = finder.findRequiredViewAsType(source, R.id.location_row_col, "field 'locationRowCol'", LinearLayout.class);
    target.txtLocationRow = finder.findRequiredViewAsType(source, R.id.txt_location_row, "field 'txtLocationRow'", EditText.class);
    target.txtLocationCol = finder.findRequiredViewAsType(source, R.id.txt_location_col, "field 'txtLocationCol'", EditText.class);
    // This is the only plain lookup with no type, so separatorButton2 is bound as a generic View.
    target.separatorButton2 = finder.findRequiredView(source, R.id.separator_button2, "field 'separatorButton2'");
    target.branchInfo = finder.findRequiredViewAsType(source, R.id.branch_info, "field 'branchInfo'", LinearLayout.class);
    target.branchSpinner = finder.findRequiredViewAsType(source, R.id.branch_spinner, "field 'branchSpinner'", Spinner.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second call fails here, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to the views, so the views can be
    // released after the view is destroyed.
    target.lblTitle = null;
    target.lblMessage = null;
    target.lblDate = null;
    target.lblTime = null;
    target.lblChangeDate = null;
    target.lblChangeTime = null;
    target.lblCancel = null;
    target.lblOk = null;
    target.locationRowCol = null;
    target.txtLocationRow = null;
    target.txtLocationCol = null;
    target.separatorButton2 = null;
    target.branchInfo = null;
    target.branchSpinner = null;

    this.target = null;
  }
}
