/*
 * Butter Knife's factory for AbstractLoadsListActivity: bind creates an
 * AbstractLoadsListActivity_ViewBinding, which looks up and assigns the activity's three bound
 * views from the given source.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class AbstractLoadsListActivity_ViewBinder implements ViewBinder<com.solralin.mobile.IaaTow.activities.AbstractLoadsListActivity> {
  @Override
  public Unbinder bind(Finder finder, com.solralin.mobile.IaaTow.activities.AbstractLoadsListActivity target,
      Object source) {
    return new AbstractLoadsListActivity_ViewBinding<>(target, finder, source);
  }
}
