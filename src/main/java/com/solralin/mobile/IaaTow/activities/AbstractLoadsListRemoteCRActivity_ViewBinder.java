/*
 * Gives Butter Knife a binder for AbstractLoadsListRemoteCRActivity: bind creates a binding that
 * fills the activity's view fields and also acts as its Unbinder.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AbstractLoadsListRemoteCRActivity_ViewBinder
    implements ViewBinder<AbstractLoadsListRemoteCRActivity> {
  @Override
  public Unbinder bind(Finder finder, AbstractLoadsListRemoteCRActivity target, Object source) {
    return new AbstractLoadsListRemoteCRActivity_ViewBinding<>(target, finder, source);
  }
}
