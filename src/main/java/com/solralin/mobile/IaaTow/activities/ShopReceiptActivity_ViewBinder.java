/*
 * Adapts ShopReceiptActivity to ButterKnife's ViewBinder interface: each bind call returns a new
 * binding that fills the activity's view fields from source.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopReceiptActivity_ViewBinder implements ViewBinder<ShopReceiptActivity> {
  @Override
  public Unbinder bind(Finder finder, ShopReceiptActivity target, Object source) {
    return new ShopReceiptActivity_ViewBinding<>(target, finder, source);
  }
}
