/*
 * Fills AmountPaidActivity's three @BindView fields from the layout through ButterKnife's Finder,
 * and nulls them again on unbind. The lookups happen in the constructor and throw if a required ID
 * is missing. unbind() can run only once, because it clears the target and a second call throws.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class AmountPaidActivity_ViewBinding<T extends AmountPaidActivity> implements Unbinder {
  protected T target;

  public AmountPaidActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.lblYMM = finder.findRequiredViewAsType(source, R.id.lbl_charges_ymm, "field 'lblYMM'", TextView.class);
    target.layoutAmtPaidTable = finder.findRequiredViewAsType(source, R.id.layout_amt_paid_table, "field 'layoutAmtPaidTable'", LinearLayout.class);
    target.lblTotal = finder.findRequiredViewAsType(source, R.id.lbl_amt_paid_total, "field 'lblTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lblYMM = null;
    target.layoutAmtPaidTable = null;
    target.lblTotal = null;

    this.target = null;
  }
}
