/*
 * Fills the eighteen labelled TextView fields of MoreInfoActivity by id when constructed, and
 * nulls them again on unbind. It keeps the target between the two calls; once unbind clears it,
 * the binding cannot be reused. The first thirteen lookups match
 * MoreInfoActivityRemoteCR_ViewBinding; the last five cover seller code, branding, body style,
 * engine type and licence plate, which only this activity has.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class MoreInfoActivity_ViewBinding<T extends MoreInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: a missing id or a view of another type makes the finder throw, naming
   * the field through the quoted description. Because the lookups run in order, the first failing
   * one stops binding, and later fields stay unset.
   */
  public MoreInfoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.lblYMM = finder.findRequiredViewAsType(source, R.id.lbl_more_info_ymm, "field 'lblYMM'", TextView.class);
    target.lblVIN = finder.findRequiredViewAsType(source, R.id.lbl_more_info_vin, "field 'lblVIN'", TextView.class);
    target.lblLossType = finder.findRequiredViewAsType(source, R.id.lbl_more_info_loss_type, "field 'lblLossType'", TextView.class);
    target.lblPriDamage = finder.findRequiredViewAsType(source, R.id.lbl_more_info_pri_damage, "field 'lblPriDamage'", TextView.class);
    target.lblSecDamage = finder.findRequiredViewAsType(source, R.id.lbl_more_info_sec_damage, "field 'lblSecDamage'", TextView.class);
    target.lblOwner = finder.findRequiredViewAsType(source, R.id.lbl_more_info_owner, "field 'lblOwner'", TextView.class);
    target.lblProvider = finder.findRequiredViewAsType(source, R.id.lbl_more_info_provider, "field 'lblProvider'", TextView.class);
    target.lblExtColor = finder.findRequiredViewAsType(source, R.id.lbl_more_info_ext_color, "field 'lblExtColor'", TextView.class);
    target.lblStockNo = finder.findRequiredViewAsType(source, R.id.lbl_more_info_stock, "field 'lblStockNo'", TextView.class);
    target.lblSupportingImagesTitle = finder.findRequiredViewAsType(source, R.id.lbl_more_info_supporting_images_title, "field 'lblSupportingImagesTitle'", TextView.class);
    target.btnAddImage = finder.findRequiredViewAsType(source, R.id.btn_more_info_add_image, "field 'btnAddImage'", TextView.class);
    target.lblExtraInfo = finder.findRequiredViewAsType(source, R.id.lbl_extra_info, "field 'lblExtraInfo'", TextView.class);
    target.lblImpactBranch = finder.findRequiredViewAsType(source, R.id.lbl_impact_branch, "field 'lblImpactBranch'", TextView.class);
    // These five ids must exist in activity_more_info, or binding fails before showItemDetail can
    // use them.
    target.lblSellerCode = finder.findRequiredViewAsType(source, R.id.lbl_seller_code, "field 'lblSellerCode'", TextView.class);
    target.lblBranding = finder.findRequiredViewAsType(source, R.id.lbl_branding, "field 'lblBranding'", TextView.class);
    target.lblBodyStyle = finder.findRequiredViewAsType(source, R.id.lbl_body_style, "field 'lblBodyStyle'", TextView.class);
    target.lblEngineType = finder.findRequiredViewAsType(source, R.id.lbl_engine_type, "field 'lblEngineType'", TextView.class);
    target.lblLisensePlate = finder.findRequiredViewAsType(source, R.id.lbl_license_plate, "field 'lblLisensePlate'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call: once target is cleared, unbind throws rather than touching the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here, so the activity keeps no reference to its
    // old views.
    target.lblYMM = null;
    target.lblVIN = null;
    target.lblLossType = null;
    target.lblPriDamage = null;
    target.lblSecDamage = null;
    target.lblOwner = null;
    target.lblProvider = null;
    target.lblExtColor = null;
    target.lblStockNo = null;
    target.lblSupportingImagesTitle = null;
    target.btnAddImage = null;
    target.lblExtraInfo = null;
    target.lblImpactBranch = null;
    target.lblSellerCode = null;
    target.lblBranding = null;
    target.lblBodyStyle = null;
    target.lblEngineType = null;
    target.lblLisensePlate = null;

    // Clearing target last marks the binding as used up.
    this.target = null;
  }
}
