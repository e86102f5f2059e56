/*
 * Wires six views from the record-payment layout into fields of the target activity when
 * constructed, and nulls those fields again in unbind. The target is held only between these two
 * calls, so unbind can run just once per binding.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class RecordPaymentActivity_ViewBinding<T extends RecordPaymentActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup finds the id in source and casts it to the given class; the quoted field name is
   * used in the error if the view is missing or of another type.
   */
  public RecordPaymentActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rgIsPaymentDue = finder.findRequiredViewAsType(source, R.id.rg_is_payment_due, "field 'rgIsPaymentDue'", RadioGroup.class);
    target.sectionBalanceDue = finder.findRequiredViewAsType(source, R.id.section_balance_due, "field 'sectionBalanceDue'", LinearLayout.class);
    target.sectionPayment = finder.findRequiredViewAsType(source, R.id.section_payment, "field 'sectionPayment'", LinearLayout.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar_record_payment, "field 'progressBar'", ProgressBar.class);
    target.edtExpectedPayment = finder.findRequiredViewAsType(source, R.id.edt_expected_payment, "field 'edtExpectedPayment'", EditText.class);
    target.btnComplete = finder.findRequiredViewAsType(source, R.id.btn_payment_complete, "field 'btnComplete'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields means the activity no longer holds references to these views after
    // unbinding.
    target.rgIsPaymentDue = null;
    target.sectionBalanceDue = null;
    target.sectionPayment = null;
    target.progressBar = null;
    target.edtExpectedPayment = null;
    target.btnComplete = null;

    this.target = null;
  }
}
