/*
 * Assigns the pickup activity's eleven annotated view fields by resource id when the binding is
 * constructed, and sets every one of them back to null on unbind. The target reference is kept
 * between the two calls and cleared at the end of unbind, so a binding can be undone only once.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

// Generated code from Butter Knife. Do not modify!
public class AdditionalPicturesPickupActivity_ViewBinding<T extends AdditionalPicturesPickupActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  public AdditionalPicturesPickupActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws with the field name in its message when the view is missing or has
    // another type, so the layout must contain all eleven ids.
    target.text_year_make_model = finder.findRequiredViewAsType(source, R.id.lbl_more_info_ymm, "field 'text_year_make_model'", TextView.class);
    target.add_additional_pictures_info = finder.findRequiredViewAsType(source, R.id.add_additional_pictures_info, "field 'add_additional_pictures_info'", TextView.class);
    target.btn_additional_pictures_complete = finder.findRequiredViewAsType(source, R.id.btn_additional_pictures_complete, "field 'btn_additional_pictures_complete'", TextView.class);
    target.rightFrontCornerView = finder.findRequiredViewAsType(source, R.id.rightFrontCornerView, "field 'rightFrontCornerView'", ImageView.class);
    target.leftFrontCornerView = finder.findRequiredViewAsType(source, R.id.leftFrontCornerView, "field 'leftFrontCornerView'", ImageView.class);
    target.leftRearCornerView = finder.findRequiredViewAsType(source, R.id.leftRearCornerView, "field 'leftRearCornerView'", ImageView.class);
    target.rightRearCornerView = finder.findRequiredViewAsType(source, R.id.rightRearCornerView, "field 'rightRearCornerView'", ImageView.class);
    target.rightFrontCornerText = finder.findRequiredViewAsType(source, R.id.rightFrontCornerText, "field 'rightFrontCornerText'", TextView.class);
    target.leftFrontCornerText = finder.findRequiredViewAsType(source, R.id.leftFrontCornerText, "field 'leftFrontCornerText'", TextView.class);
    target.leftRearCornerText = finder.findRequiredViewAsType(source, R.id.leftRearCornerText, "field 'leftRearCornerText'", TextView.class);
    target.rightRearCornerText = finder.findRequiredViewAsType(source, R.id.rightRearCornerText, "field 'rightRearCornerText'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text_year_make_model = null;
    target.add_additional_pictures_info = null;
    target.btn_additional_pictures_complete = null;
    target.rightFrontCornerView = null;
    target.leftFrontCornerView = null;
    target.leftRearCornerView = null;
    target.rightRearCornerView = null;
    target.rightFrontCornerText = null;
    target.leftFrontCornerText = null;
    target.leftRearCornerText = null;
    target.rightRearCornerText = null;

    this.target = null;
  }
}
