/*
 * Assigns the activity's recycler view, empty-list label and progress bar by id when constructed,
 * and clears them again in unbind. findRequiredViewAsType fails if a view is missing or of the
 * wrong type.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

// Generated code from Butter Knife. Do not modify!
public class AbstractLoadsListActivity_ViewBinding<T extends AbstractLoadsListActivity> implements Unbinder {
  protected T target;

  public AbstractLoadsListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The description strings name the field in the error raised when a required view is absent.
    target.loadsRecyclerView = finder.findRequiredViewAsType(source, R.id.loads_recyclerview, "field 'loadsRecyclerView'", RecyclerView.class);
    target.lblNoLoads = finder.findRequiredViewAsType(source, R.id.lbl_no_loads, "field 'lblNoLoads'", TextView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.new_list_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadsRecyclerView = null;
    target.lblNoLoads = null;
    target.progressBar = null;

    this.target = null;
  }
}
