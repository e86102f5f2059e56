/*
 * Looks up R.id.reason_recyclerview and R.id.reason_list_progress_bar in source and stores them in
 * a DryRunRemoteCRActivity's two fields; either lookup throws when its view is absent. unbind
 * clears them.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class DryRunRemoteCRActivity_ViewBinding<T extends DryRunRemoteCRActivity> implements Unbinder {
  protected T target;

  public DryRunRemoteCRActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.reasonRecyclerView = finder.findRequiredViewAsType(source, R.id.reason_recyclerview, "field 'reasonRecyclerView'", RecyclerView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.reason_list_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reasonRecyclerView = null;
    target.progressBar = null;

    this.target = null;
  }
}
