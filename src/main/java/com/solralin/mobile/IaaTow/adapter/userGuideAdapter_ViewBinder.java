/*
 * Lets ButterKnife bind a userGuideAdapter by creating a userGuideAdapter_ViewBinding for the
 * target and source, returned as its Unbinder.
 */
package com.solralin.mobile.IaaTow.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class userGuideAdapter_ViewBinder implements ViewBinder<userGuideAdapter> {
  @Override public Unbinder bind(Finder finder, userGuideAdapter target, Object source) {
    return new userGuideAdapter_ViewBinding<>(target, finder, source);
  }
}
