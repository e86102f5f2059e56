/*
 * Connects ReceiptReviewReasonActivity to ButterKnife's ViewBinder interface: bind passes the
 * target, finder and source to a new ReceiptReviewReasonActivity_ViewBinding and returns it as the
 * Unbinder.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReceiptReviewReasonActivity_ViewBinder
    implements ViewBinder<ReceiptReviewReasonActivity> {
  @Override
  public Unbinder bind(Finder finder, ReceiptReviewReasonActivity target, Object source) {
    return new ReceiptReviewReasonActivity_ViewBinding<>(target, finder, source);
  }
}
