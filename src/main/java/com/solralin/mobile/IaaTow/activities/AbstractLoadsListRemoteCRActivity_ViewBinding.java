/*
 * Looks up the loads list screen's recycler view, empty-list label and progress bar in the given
 * source and writes them into the activity's fields. unbind clears those fields and then the
 * target, so it can run only once.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class AbstractLoadsListRemoteCRActivity_ViewBinding<T extends AbstractLoadsListRemoteCRActivity> implements Unbinder {
  protected T target;

  public AbstractLoadsListRemoteCRActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes the finder throw with
    // the quoted field description, so the layout must contain all three ids.
    target.loadsRecyclerView = finder.findRequiredViewAsType(source, R.id.loads_recyclerview, "field 'loadsRecyclerView'", RecyclerView.class);
    target.lblNoLoads = finder.findRequiredViewAsType(source, R.id.lbl_no_loads, "field 'lblNoLoads'", TextView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.new_list_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadsRecyclerView = null;
    target.lblNoLoads = null;
    target.progressBar = null;

    this.target = null;
  }
}
