/*
 * Lets ButterKnife bind an AssignmentRequestResultMoreActivity by constructing the matching
 * _ViewBinding, which performs the view lookups and is returned as the Unbinder.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AssignmentRequestResultMoreActivity_ViewBinder implements ViewBinder<AssignmentRequestResultMoreActivity> {
  @Override
  public Unbinder bind(Finder finder, AssignmentRequestResultMoreActivity target,
      Object source) {
    return new AssignmentRequestResultMoreActivity_ViewBinding<>(target, finder, source);
  }
}
