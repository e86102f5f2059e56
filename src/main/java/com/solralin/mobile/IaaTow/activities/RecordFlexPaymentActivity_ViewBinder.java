/*
 * Connects RecordFlexPaymentActivity to ButterKnife's ViewBinder interface, returning a new
 * RecordFlexPaymentActivity_ViewBinding, built from the same arguments, as the Unbinder.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecordFlexPaymentActivity_ViewBinder
    implements ViewBinder<RecordFlexPaymentActivity> {
  @Override
  public Unbinder bind(Finder finder, RecordFlexPaymentActivity target, Object source) {
    return new RecordFlexPaymentActivity_ViewBinding<>(target, finder, source);
  }
}
