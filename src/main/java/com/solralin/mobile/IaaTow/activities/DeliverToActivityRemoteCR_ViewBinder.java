/*
 * Hands ButterKnife a DeliverToActivityRemoteCR_ViewBinding, whose constructor assigns the
 * activity's labels; the returned Unbinder later clears them.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeliverToActivityRemoteCR_ViewBinder implements ViewBinder<DeliverToActivityRemoteCR> {
  @Override
  public Unbinder bind(Finder finder, DeliverToActivityRemoteCR target, Object source) {
    return new DeliverToActivityRemoteCR_ViewBinding<>(target, finder, source);
  }
}
