/*
 * Butter Knife binding for a userGuideAdapter. The constructor looks up the required txt_lang_name
 * view in source and stores it in the target's mTxtLangName; unbind clears that field and lets go
 * of the target.
 */
package com.solralin.mobile.IaaTow.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class userGuideAdapter_ViewBinding<T extends userGuideAdapter> implements Unbinder {
  protected T target;

  public userGuideAdapter_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTxtLangName = finder.findRequiredViewAsType(source, R.id.txt_lang_name, "field 'mTxtLangName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtLangName = null;

    this.target = null;
  }
}
