/*
 * Binds the thirteen views that AdditionalPicturesRemoteCRActivity reads through its fields, and
 * releases them again. The constructor looks up each layout ID in the given source through
 * ButterKnife's Finder. It writes the typed view straight into the target's field, so those fields
 * must stay non-private. unbind() nulls the same fields and then drops the target, so it can run
 * only once per binding.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class AdditionalPicturesRemoteCRActivity_ViewBinding<T extends AdditionalPicturesRemoteCRActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(). Its null state is how unbind() detects a second
   * call.
   */
  protected T target;

  public AdditionalPicturesRemoteCRActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws an exception carrying the quoted description if the ID is
    // absent from the layout or the view is not of the requested class. This field is filled from
    // R.id.lbl_more_info_ymm, so the ID and the field name differ; renaming either one means
    // editing this line.
    target.text_year_make_model = finder.findRequiredViewAsType(source, R.id.lbl_more_info_ymm, "field 'text_year_make_model'", TextView.class);
    target.add_additional_pictures_info = finder.findRequiredViewAsType(source, R.id.add_additional_pictures_info, "field 'add_additional_pictures_info'", TextView.class);
    // Although named as a button, this view is bound and cast as a TextView, so the layout must
    // declare a TextView or a subclass of it.
    target.btn_additional_pictures_complete = finder.findRequiredViewAsType(source, R.id.btn_additional_pictures_complete, "field 'btn_additional_pictures_complete'", TextView.class);
    target.rightFrontCornerView = finder.findRequiredViewAsType(source, R.id.rightFrontCornerView, "field 'rightFrontCornerView'", ImageView.class);
    target.leftFrontCornerView = finder.findRequiredViewAsType(source, R.id.leftFrontCornerView, "field 'leftFrontCornerView'", ImageView.class);
    target.leftRearCornerView = finder.findRequiredViewAsType(source, R.id.leftRearCornerView, "field 'leftRearCornerView'", ImageView.class);
    target.rightRearCornerView = finder.findRequiredViewAsType(source, R.id.rightRearCornerView, "field 'rightRearCornerView'", ImageView.class);
    target.dashView = finder.findRequiredViewAsType(source, R.id.dashView, "field 'dashView'", ImageView.class);
    target.damageView = finder.findRequiredViewAsType(source, R.id.damageView, "field 'damageView'", ImageView.class);
    target.odometerView = finder.findRequiredViewAsType(source, R.id.odometerView, "field 'odometerView'", ImageView.class);
    target.backseatView = finder.findRequiredViewAsType(source, R.id.backseatView, "field 'backseatView'", ImageView.class);
    target.plateView = finder.findRequiredViewAsType(source, R.id.plateView, "field 'plateView'", ImageView.class);
    target.engineView = finder.findRequiredViewAsType(source, R.id.engineView, "field 'engineView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() on the same binding throws here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text_year_make_model = null;
    target.add_additional_pictures_info = null;
    target.btn_additional_pictures_complete = null;
    target.rightFrontCornerView = null;
    target.leftFrontCornerView = null;
    target.leftRearCornerView = null;
    target.rightRearCornerView = null;
    target.dashView = null;
    target.damageView = null;
    target.odometerView = null;
    target.backseatView = null;
    target.plateView = null;
    target.engineView = null;

    this.target = null;
  }
}
