/*
 * Binds the result list, the empty-state label, the progress bar and the accept and reject
 * controls into an AssignmentRequestResultActivity, then clears them on unbind. Each lookup is
 * required and typed, so a missing ID or a wrong widget class in the layout stops construction
 * with an error naming the field.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class AssignmentRequestResultActivity_ViewBinding<T extends AssignmentRequestResultActivity> implements Unbinder {
  protected T target;

  public AssignmentRequestResultActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.assignmentRecyclerView = finder.findRequiredViewAsType(source, R.id.assignments_recyclerview, "field 'assignmentRecyclerView'", RecyclerView.class);
    target.lblNoAssignments = finder.findRequiredViewAsType(source, R.id.lbl_no_assignments, "field 'lblNoAssignments'", TextView.class);
    // This progressBar is a real ProgressBar widget, unlike the LinearLayout field of the same
    // name in the request screen's binding.
    target.progressBar = finder.findRequiredViewAsType(source, R.id.assignment_list_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.actionLayout = finder.findRequiredViewAsType(source, R.id.auto_dispatch_action, "field 'actionLayout'", LinearLayout.class);
    target.acceptButton = finder.findRequiredViewAsType(source, R.id.lbl_auto_dispatch_accept, "field 'acceptButton'", Button.class);
    target.rejectButton = finder.findRequiredViewAsType(source, R.id.lbl_auto_dispatch_reject, "field 'rejectButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and the exception stops a second release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The order of these lines does not matter, but every field set in the constructor must be
    // cleared here.
    target.assignmentRecyclerView = null;
    target.lblNoAssignments = null;
    target.progressBar = null;
    target.actionLayout = null;
    target.acceptButton = null;
    target.rejectButton = null;

    this.target = null;
  }
}
