/*
 * Binds seven views of a signature screen into fields of the given activity, then clears them
 * again. The constructor looks up each view by resource id through the Finder, which fails with
 * the quoted field name in its message when a view is missing or of the wrong type. unbind nulls
 * every field and drops the target, so it works only once.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class SignatureActivity_ViewBinding<T extends SignatureActivity> implements Unbinder {
  /**
   * Holds the activity only until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  public SignatureActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.text_year_make_model = finder.findRequiredViewAsType(source, R.id.lbl_more_info_ymm, "field 'text_year_make_model'", TextView.class);
    target.signatureDraw = finder.findRequiredViewAsType(source, R.id.signatureDraw, "field 'signatureDraw'", LinearLayout.class);
    target.signAbove = finder.findRequiredViewAsType(source, R.id.sign_above, "field 'signAbove'", TextView.class);
    target.notSigned = finder.findRequiredViewAsType(source, R.id.not_signed, "field 'notSigned'", CheckBox.class);
    target.btn_confirm_signature = finder.findRequiredViewAsType(source, R.id.btn_confirm_signature, "field 'btn_confirm_signature'", TextView.class);
    target.signName = finder.findRequiredViewAsType(source, R.id.sign_name, "field 'signName'", TextView.class);
    target.signNameLayout = finder.findRequiredViewAsType(source, R.id.sign_name_layout, "field 'signNameLayout'", RelativeLayout.class);
  }

  /**
   * A second call throws IllegalStateException, because the first call leaves target null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text_year_make_model = null;
    target.signatureDraw = null;
    target.signAbove = null;
    target.notSigned = null;
    target.btn_confirm_signature = null;
    target.signName = null;
    target.signNameLayout = null;

    this.target = null;
  }
}
