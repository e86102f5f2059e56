/*
 * Looks up the five TextViews of the support layout by id, stores them in the activity's fields,
 * and clears them on unbind. Each lookup fails with the named field in its message if the view is
 * missing or is not a TextView. After unbind the target is null, so a second unbind throws
 * IllegalStateException.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class SupportActivity_ViewBinding<T extends SupportActivity> implements Unbinder {
  /**
   * Non-null only from construction until the first unbind.
   */
  protected T target;

  public SupportActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.emailSendTextView = finder.findRequiredViewAsType(source, R.id.email_send_textView, "field 'emailSendTextView'", TextView.class);
    target.callTextView = finder.findRequiredViewAsType(source, R.id.call_textView, "field 'callTextView'", TextView.class);
    target.numberTv = finder.findRequiredViewAsType(source, R.id.number_tv, "field 'numberTv'", TextView.class);
    target.emailTextView = finder.findRequiredViewAsType(source, R.id.email_tv, "field 'emailTextView'", TextView.class);
    target.version = finder.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emailSendTextView = null;
    target.callTextView = null;
    target.numberTv = null;
    target.emailTextView = null;
    target.version = null;

    this.target = null;
  }
}
