/*
 * Supplies ButterKnife's binder for AssignedLoadDetailRemoteCRActivity: bind constructs the
 * matching view binding, which does the lookups at once and is returned so the caller can unbind
 * later.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AssignedLoadDetailRemoteCRActivity_ViewBinder implements ViewBinder<AssignedLoadDetailRemoteCRActivity> {
  @Override
  public Unbinder bind(Finder finder, AssignedLoadDetailRemoteCRActivity target, Object source) {
    return new AssignedLoadDetailRemoteCRActivity_ViewBinding<>(target, finder, source);
  }
}
