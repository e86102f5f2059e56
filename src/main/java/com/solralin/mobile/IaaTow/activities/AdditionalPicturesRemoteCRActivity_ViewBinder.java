/*
 * Butter Knife binder for the remote CR activity: each bind call creates a new binding object that
 * performs that activity's view lookups and is returned as the Unbinder.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class AdditionalPicturesRemoteCRActivity_ViewBinder implements ViewBinder<AdditionalPicturesRemoteCRActivity> {
  @Override public Unbinder bind(Finder finder, AdditionalPicturesRemoteCRActivity target,
      Object source) {
    return new AdditionalPicturesRemoteCRActivity_ViewBinding<>(target, finder, source);
  }
}
