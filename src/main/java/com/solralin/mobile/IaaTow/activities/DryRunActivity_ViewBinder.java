/*
 * Lets ButterKnife bind a DryRunActivity's views by creating a DryRunActivity_ViewBinding from the
 * target, finder and source, which is returned as its Unbinder.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DryRunActivity_ViewBinder implements ViewBinder<DryRunActivity> {
  @Override
  public Unbinder bind(Finder finder, DryRunActivity target, Object source) {
    return new DryRunActivity_ViewBinding<>(target, finder, source);
  }
}
