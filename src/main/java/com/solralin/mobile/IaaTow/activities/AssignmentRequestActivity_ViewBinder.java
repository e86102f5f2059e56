/*
 * Lets ButterKnife bind an AssignmentRequestActivity by building an
 * AssignmentRequestActivity_ViewBinding, which performs the view lookups and is returned as the
 * Unbinder.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AssignmentRequestActivity_ViewBinder implements ViewBinder<AssignmentRequestActivity> {
  @Override
  public Unbinder bind(Finder finder, AssignmentRequestActivity target,
      Object source) {
    return new AssignmentRequestActivity_ViewBinding<>(target, finder, source);
  }
}
