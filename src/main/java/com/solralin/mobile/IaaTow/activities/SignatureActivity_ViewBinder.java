/*
 * Adapts SignatureActivity to ButterKnife's ViewBinder interface: each bind call wraps target,
 * finder and source in a new SignatureActivity_ViewBinding and returns it as the Unbinder.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SignatureActivity_ViewBinder implements ViewBinder<SignatureActivity> {
  @Override
  public Unbinder bind(Finder finder, SignatureActivity target, Object source) {
    return new SignatureActivity_ViewBinding<>(target, finder, source);
  }
}
