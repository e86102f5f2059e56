/*
 * Lets ButterKnife bind DryRunRemoteCRActivity's views by returning a
 * DryRunRemoteCRActivity_ViewBinding built from the given target, finder and source.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DryRunRemoteCRActivity_ViewBinder implements ViewBinder<DryRunRemoteCRActivity> {
  @Override
  public Unbinder bind(Finder finder, DryRunRemoteCRActivity target, Object source) {
    return new DryRunRemoteCRActivity_ViewBinding<>(target, finder, source);
  }
}
