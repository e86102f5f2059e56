/*
 * Connects RecordPaymentActivity to ButterKnife's ViewBinder interface, returning a new
 * RecordPaymentActivity_ViewBinding, built from the same arguments, as the Unbinder.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecordPaymentActivity_ViewBinder implements ViewBinder<RecordPaymentActivity> {
  @Override
  public Unbinder bind(Finder finder, RecordPaymentActivity target, Object source) {
    return new RecordPaymentActivity_ViewBinding<>(target, finder, source);
  }
}
