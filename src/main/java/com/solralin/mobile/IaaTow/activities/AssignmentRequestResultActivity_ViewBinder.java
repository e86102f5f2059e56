/*
 * Lets ButterKnife bind an AssignmentRequestResultActivity by constructing an
 * AssignmentRequestResultActivity_ViewBinding, which does the view lookups and is returned as the
 * Unbinder that releases them.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AssignmentRequestResultActivity_ViewBinder implements ViewBinder<AssignmentRequestResultActivity> {
  @Override
  public Unbinder bind(Finder finder, AssignmentRequestResultActivity target,
      Object source) {
    return new AssignmentRequestResultActivity_ViewBinding<>(target, finder, source);
  }
}
