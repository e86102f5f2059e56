/*
 * Connects ButterKnife's ViewBinder interface to MoreInfoActivityRemoteCR_ViewBinding: bind builds
 * that object, which looks up the views at once, and returns it as the Unbinder.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoreInfoActivityRemoteCR_ViewBinder implements ViewBinder<MoreInfoActivityRemoteCR> {
  @Override public Unbinder bind(Finder finder, MoreInfoActivityRemoteCR target, Object source) {
    return new MoreInfoActivityRemoteCR_ViewBinding<>(target, finder, source);
  }
}
