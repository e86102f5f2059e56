/*
 * Connects ButterKnife's ViewBinder interface to NotesActivity_ViewBinding, which performs the
 * lookups in its constructor.
 */
package com.solralin.mobile.IaaTow.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotesActivity_ViewBinder implements ViewBinder<NotesActivity> {
  @Override public Unbinder bind(Finder finder, NotesActivity target, Object source) {
    return new NotesActivity_ViewBinding<>(target, finder, source);
  }
}
