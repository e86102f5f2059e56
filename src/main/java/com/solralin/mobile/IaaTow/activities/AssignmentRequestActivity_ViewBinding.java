/*
 * Binds the assignment-request screen's views into an AssignmentRequestActivity and clears them on
 * unbind. The constructor resolves each ID inside source through the Finder and stores the view on
 * the target, failing on the first missing or mistyped view. unbind nulls the same fields and then
 * the target, and a second call throws.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class AssignmentRequestActivity_ViewBinding<T extends AssignmentRequestActivity> implements Unbinder {
  protected T target;

  public AssignmentRequestActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.layoutRoot = finder.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", CoordinatorLayout.class);
    target.layoutEvent = finder.findRequiredViewAsType(source, R.id.layout_assignment_request_event, "field 'layoutEvent'", LinearLayout.class);
    target.layoutBranch = finder.findRequiredViewAsType(source, R.id.layout_assignment_request_branches, "field 'layoutBranch'", LinearLayout.class);
    target.layoutTowers = finder.findRequiredViewAsType(source, R.id.layout_assignment_request_towers, "field 'layoutTowers'", LinearLayout.class);
    // lblSendRequest is looked up as a Button, so the layout element for lbl_send_request must be
    // a Button or a subclass of it.
    target.lblSendRequest = finder.findRequiredViewAsType(source, R.id.lbl_send_request, "field 'lblSendRequest'", Button.class);
    target.lblLastSentTime = finder.findRequiredViewAsType(source, R.id.lbl_last_assignment_request_time, "field 'lblLastSentTime'", TextView.class);
    target.lblBranchName = finder.findRequiredViewAsType(source, R.id.lbl_branch_name, "field 'lblBranchName'", TextView.class);
    // The separator uses findRequiredView with no class, so any View type satisfies it. The view
    // must still exist, and it is bound from separator3.
    target.separator = finder.findRequiredView(source, R.id.separator3, "field 'separator'");
    // This progressBar is a LinearLayout container, not a ProgressBar widget, so its ID must point
    // to a LinearLayout.
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar_assignment_request, "field 'progressBar'", LinearLayout.class);
    target.branchSpinner = finder.findRequiredViewAsType(source, R.id.branch_spinner, "field 'branchSpinner'", Spinner.class);
    target.willingnessToDrive = finder.findRequiredViewAsType(source, R.id.et_willingness_to_drive, "field 'willingnessToDrive'", EditText.class);
    target.termsAndConditions = finder.findRequiredViewAsType(source, R.id.cbk_terms_and_conditions, "field 'termsAndConditions'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since this.target becomes null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutRoot = null;
    target.layoutEvent = null;
    target.layoutBranch = null;
    target.layoutTowers = null;
    target.lblSendRequest = null;
    target.lblLastSentTime = null;
    target.lblBranchName = null;
    target.separator = null;
    target.progressBar = null;
    target.branchSpinner = null;
    target.willingnessToDrive = null;
    target.termsAndConditions = null;

    this.target = null;
  }
}
