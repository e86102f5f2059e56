/*
 * Looks up the six TextViews of DeliverToActivity by resource id in source and stores them in the
 * activity's fields. These include lbl_deliver_to_address2_1, which showItemDetail later hides or
 * shows. unbind sets every field back to null and drops the target, so each binding can be cleared
 * once.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class DeliverToActivity_ViewBinding<T extends DeliverToActivity> implements Unbinder {
  protected T target;

  public DeliverToActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not a TextView, and the
    // quoted field name appears in that error.
    target.lblDeliverAddress1 = finder.findRequiredViewAsType(source, R.id.lbl_deliver_to_address1, "field 'lblDeliverAddress1'", TextView.class);
    target.lblDeliverAddress2 = finder.findRequiredViewAsType(source, R.id.lbl_deliver_to_address2, "field 'lblDeliverAddress2'", TextView.class);
    target.lblDeliverAddress2_1 = finder.findRequiredViewAsType(source, R.id.lbl_deliver_to_address2_1, "field 'lblDeliverAddress2_1'", TextView.class);
    target.lblDeliverAddress3 = finder.findRequiredViewAsType(source, R.id.lbl_deliver_to_address3, "field 'lblDeliverAddress3'", TextView.class);
    target.lblDeliverPhone = finder.findRequiredViewAsType(source, R.id.lbl_deliver_to_phone, "field 'lblDeliverPhone'", TextView.class);
    target.lblYMM = finder.findRequiredViewAsType(source, R.id.lbl_deliver_to_ymm, "field 'lblYMM'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lblDeliverAddress1 = null;
    target.lblDeliverAddress2 = null;
    target.lblDeliverAddress2_1 = null;
    target.lblDeliverAddress3 = null;
    target.lblDeliverPhone = null;
    target.lblYMM = null;

    this.target = null;
  }
}
