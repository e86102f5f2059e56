/*
 * Finds eleven views of the shop receipt screen by id in source and assigns each to the matching
 * field of a ShopReceiptActivity, then nulls them again in unbind. ShopReceiptActivity_ViewBinder
 * creates one instance per bind call. The binding keeps the activity referenced until unbind,
 * which may run only once.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class ShopReceiptActivity_ViewBinding<T extends ShopReceiptActivity> implements Unbinder {
  protected T target;

  /**
   * Field names and ids do not always agree: text_year_make_model is filled from
   * lbl_more_info_ymm, and shop_receipt_image_recyclerView from shop_receipt_image_list, so layout
   * edits must keep these ids. A lookup fails, naming the quoted field, if the id is absent from
   * source.
   */
  public ShopReceiptActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.text_year_make_model = finder.findRequiredViewAsType(source, R.id.lbl_more_info_ymm, "field 'text_year_make_model'", TextView.class);
    target.card_view_add_receipt = finder.findRequiredViewAsType(source, R.id.card_view_add_receipt, "field 'card_view_add_receipt'", CardView.class);
    target.add_receipt_info = finder.findRequiredViewAsType(source, R.id.add_receipt_info, "field 'add_receipt_info'", TextView.class);
    // This button is looked up as a TextView, while btnCompleteYesNo below is looked up as a
    // Button. The class passed here must match what the layout inflates for that id.
    target.btn_receipt_complete = finder.findRequiredViewAsType(source, R.id.btn_receipt_complete, "field 'btn_receipt_complete'", TextView.class);
    target.shop_receipt_image_recyclerView = finder.findRequiredViewAsType(source, R.id.shop_receipt_image_list, "field 'shop_receipt_image_recyclerView'", RecyclerView.class);
    target.section_receipt_yes_no = finder.findRequiredViewAsType(source, R.id.section_receipt_yes_no, "field 'section_receipt_yes_no'", LinearLayout.class);
    target.section_receipt_reason = finder.findRequiredViewAsType(source, R.id.section_receipt_reason, "field 'section_receipt_reason'", LinearLayout.class);
    target.section_shop_receipt = finder.findRequiredViewAsType(source, R.id.section_shop_receipt, "field 'section_shop_receipt'", LinearLayout.class);
    target.rgIsThereShopReceipt = finder.findRequiredViewAsType(source, R.id.rg_is_there_shop_receipt, "field 'rgIsThereShopReceipt'", RadioGroup.class);
    target.btnCompleteYesNo = finder.findRequiredViewAsType(source, R.id.btn_shop_receipt_yesno_complete, "field 'btnCompleteYesNo'", Button.class);
    target.lbl_shop_receipt_title = finder.findRequiredViewAsType(source, R.id.lbl_shop_receipt_title, "field 'lbl_shop_receipt_title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so a second call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text_year_make_model = null;
    target.card_view_add_receipt = null;
    target.add_receipt_info = null;
    target.btn_receipt_complete = null;
    target.shop_receipt_image_recyclerView = null;
    target.section_receipt_yes_no = null;
    target.section_receipt_reason = null;
    target.section_shop_receipt = null;
    target.rgIsThereShopReceipt = null;
    target.btnCompleteYesNo = null;
    target.lbl_shop_receipt_title = null;

    this.target = null;
  }
}
