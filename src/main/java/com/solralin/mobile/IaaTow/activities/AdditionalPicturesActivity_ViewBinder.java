/*
 * Gives Butter Knife a binder for AdditionalPicturesActivity: bind creates a binding that fills
 * the activity's view fields and also acts as its Unbinder.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdditionalPicturesActivity_ViewBinder
    implements ViewBinder<AdditionalPicturesActivity> {
  @Override
  public Unbinder bind(Finder finder, AdditionalPicturesActivity target, Object source) {
    return new AdditionalPicturesActivity_ViewBinding<>(target, finder, source);
  }
}
