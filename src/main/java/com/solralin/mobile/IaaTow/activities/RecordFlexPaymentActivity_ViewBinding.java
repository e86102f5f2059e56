/*
 * Fills the view fields of a RecordFlexPaymentActivity from its layout and clears them again on
 * unbind. The constructor looks up each view id in source through the Finder, casts it to the
 * stated widget class and assigns it to the matching activity field. unbind sets the same fields
 * back to null and drops the target, so the binding can be released only once.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class RecordFlexPaymentActivity_ViewBinding<T extends RecordFlexPaymentActivity> implements Unbinder {
  /**
   * Cleared in unbind, and its null value marks the binding as already released.
   */
  protected T target;

  public RecordFlexPaymentActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup fails when the id is missing from source or has another widget type;
    // the quoted field name labels the error.
    target.rgIsPaymentDue = finder.findRequiredViewAsType(source, R.id.rg_is_payment_due, "field 'rgIsPaymentDue'", RadioGroup.class);
    target.sectionBalanceDue = finder.findRequiredViewAsType(source, R.id.section_balance_due, "field 'sectionBalanceDue'", LinearLayout.class);
    target.sectionPayment = finder.findRequiredViewAsType(source, R.id.section_payment, "field 'sectionPayment'", LinearLayout.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar_record_payment, "field 'progressBar'", ProgressBar.class);
    target.edtExpectedPayment = finder.findRequiredViewAsType(source, R.id.edt_expected_payment, "field 'edtExpectedPayment'", EditText.class);
    target.btnComplete = finder.findRequiredViewAsType(source, R.id.btn_payment_complete, "field 'btnComplete'", Button.class);
    target.spnPaymentType = finder.findRequiredViewAsType(source, R.id.payment_type_spinner, "field 'spnPaymentType'", Spinner.class);
    target.paymentAmount = finder.findRequiredViewAsType(source, R.id.payment_amount, "field 'paymentAmount'", EditText.class);
    target.paymentCheque = finder.findRequiredViewAsType(source, R.id.payment_cheque, "field 'paymentCheque'", EditText.class);
    target.btnAddPayment = finder.findRequiredViewAsType(source, R.id.btn_add_payment, "field 'btnAddPayment'", Button.class);
    target.paymentChequeLabel = finder.findRequiredViewAsType(source, R.id.payment_cheque_label, "field 'paymentChequeLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rgIsPaymentDue = null;
    target.sectionBalanceDue = null;
    target.sectionPayment = null;
    target.progressBar = null;
    target.edtExpectedPayment = null;
    target.btnComplete = null;
    target.spnPaymentType = null;
    target.paymentAmount = null;
    target.paymentCheque = null;
    target.btnAddPayment = null;
    target.paymentChequeLabel = null;

    // Dropping the reference means the binding no longer holds the activity.
    this.target = null;
  }
}
