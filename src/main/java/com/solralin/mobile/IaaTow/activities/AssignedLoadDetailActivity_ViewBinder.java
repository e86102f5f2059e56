/*
 * Gives ButterKnife its entry point for AssignedLoadDetailActivity: bind creates the view binding,
 * which looks up all the views at construction and is returned as the Unbinder.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AssignedLoadDetailActivity_ViewBinder implements ViewBinder<AssignedLoadDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, AssignedLoadDetailActivity target, Object source) {
    return new AssignedLoadDetailActivity_ViewBinding<>(target, finder, source);
  }
}
