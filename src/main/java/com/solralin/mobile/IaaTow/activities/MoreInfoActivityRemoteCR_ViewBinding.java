/*
 * Assigns each labelled view of MoreInfoActivityRemoteCR by id when constructed, and clears those
 * fields again on unbind. It holds the target only between those two calls, so unbind can run only
 * once.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class MoreInfoActivityRemoteCR_ViewBinding<T extends MoreInfoActivityRemoteCR> implements Unbinder {
  protected T target;

  /**
   * source is the object in which the finder searches. Each lookup is required: a missing id or a
   * view that is not a TextView makes the finder throw, with the quoted field description in the
   * message. Only the thirteen fields the activity declares are set.
   */
  public MoreInfoActivityRemoteCR_ViewBinding(T target, Finder finder, Object source) {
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
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // Dropping the target last lets the activity and its views be released, and marks this binding
    // as spent.
    this.target = null;
  }
}
