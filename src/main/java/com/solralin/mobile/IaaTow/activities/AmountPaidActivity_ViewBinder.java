/*
 * Lets ButterKnife bind an AmountPaidActivity by creating its view binding, whose constructor does
 * every lookup and which is returned as the Unbinder.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AmountPaidActivity_ViewBinder implements ViewBinder<AmountPaidActivity> {
  @Override
  public Unbinder bind(Finder finder, AmountPaidActivity target, Object source) {
    return new AmountPaidActivity_ViewBinding<>(target, finder, source);
  }
}
