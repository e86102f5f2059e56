/*
 * Looks up ten views of the reset password screen by id through a ButterKnife Finder, stores each
 * in a field of the target activity, and clears them all again on unbind. The constructor does all
 * the lookups at once. unbind may run only once, because it drops the target reference and a
 * second call throws IllegalStateException.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.google.android.material.textfield.TextInputLayout;
import com.solralin.mobile.IaaTow.R;

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * target is stored first so that unbind can reach the same activity later. Each lookup resolves
   * the id against source and casts the view to the given class. The quoted field name is used
   * only in the failure message when the view is missing.
   */
  public ResetPasswordActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.edtPassword = finder.findRequiredViewAsType(source, R.id.edt_reset_password, "field 'edtPassword'", EditText.class);
    target.edtConfirmPassword = finder.findRequiredViewAsType(source, R.id.edt_reset_confirm_Password, "field 'edtConfirmPassword'", EditText.class);
    target.btnResetPassword = finder.findRequiredViewAsType(source, R.id.btn_reset_password, "field 'btnResetPassword'", TextView.class);
    target.lblPasswordLength = finder.findRequiredViewAsType(source, R.id.lbl_password_length, "field 'lblPasswordLength'", TextView.class);
    target.lblPasswordNumber = finder.findRequiredViewAsType(source, R.id.lbl_password_number, "field 'lblPasswordNumber'", TextView.class);
    target.lblPasswordAlphabets = finder.findRequiredViewAsType(source, R.id.lbl_password_aphabets, "field 'lblPasswordAlphabets'", TextView.class);
    target.lblPasswordSymbol = finder.findRequiredViewAsType(source, R.id.lbl_password_symbol, "field 'lblPasswordSymbol'", TextView.class);
    target.tilPassword = finder.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
    target.tilConfirmPassword = finder.findRequiredViewAsType(source, R.id.til_confirm_password, "field 'tilConfirmPassword'", TextInputLayout.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.reset_progressBar, "field 'progressBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtPassword = null;
    target.edtConfirmPassword = null;
    target.btnResetPassword = null;
    target.lblPasswordLength = null;
    target.lblPasswordNumber = null;
    target.lblPasswordAlphabets = null;
    target.lblPasswordSymbol = null;
    target.tilPassword = null;
    target.tilConfirmPassword = null;
    target.progressBar = null;

    // Dropping the reference frees the activity for collection and marks this binding as spent.
    this.target = null;
  }
}
