/*
 * Connects the views of the additional pictures screen to fields of AdditionalPicturesActivity and
 * later detaches them. The constructor looks up each view by resource id in the given source and
 * writes it straight into the activity's field, so those fields must be visible from this package.
 * The views are a header, ten fixed photo slots, twenty numbered extra slots (11 to 30) in two
 * container layouts, a caption text for every slot, and wrapper layouts for slots 11 to 18 only.
 * unbind clears the same 74 fields and then the stored target, so it may run just once.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

/**
 * The type parameter lets the same binding fill a subclass of the activity, because only fields
 * declared on AdditionalPicturesActivity are touched.
 */
public class AdditionalPicturesActivity_ViewBinding<T extends AdditionalPicturesActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the same activity. It is null after unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Every lookup is required: if an id is missing from the source or the view is not of the
   * requested class, the finder throws with the quoted field description. Fields assigned before
   * that point stay set. The layout must therefore provide all 74 ids.
   */
  public AdditionalPicturesActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The header area is the label with id lbl_more_info_ymm, the instruction text and the
    // completion control. The control is bound as a TextView, so any TextView subclass in the
    // layout satisfies the cast.
    target.text_year_make_model = finder.findRequiredViewAsType(source, R.id.lbl_more_info_ymm, "field 'text_year_make_model'", TextView.class);
    target.add_additional_pictures_info = finder.findRequiredViewAsType(source, R.id.add_additional_pictures_info, "field 'add_additional_pictures_info'", TextView.class);
    target.btn_additional_pictures_complete = finder.findRequiredViewAsType(source, R.id.btn_additional_pictures_complete, "field 'btn_additional_pictures_complete'", TextView.class);
    // These are the ten fixed photo slots, each an ImageView: the four corners, then dash, damage,
    // odometer, backseat, plate and engine. Their caption texts are bound further down in the same
    // order.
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
    // This is the container for the first group of extra slots. The ImageViews bound next are
    // found by their own ids rather than through this container, so the lookup does not depend on
    // how they are nested under it.
    target.layoutAdditionalImages = finder.findRequiredViewAsType(source, R.id.layoutAdditionalImages, "field 'layoutAdditionalImages'", LinearLayout.class);
    // Slot numbers start at 11, so the twenty extra slots run from 11 to 30, and no extra slot is
    // numbered 1 to 10.
    target.additional11View = finder.findRequiredViewAsType(source, R.id.additional11View, "field 'additional11View'", ImageView.class);
    target.additional12View = finder.findRequiredViewAsType(source, R.id.additional12View, "field 'additional12View'", ImageView.class);
    target.additional13View = finder.findRequiredViewAsType(source, R.id.additional13View, "field 'additional13View'", ImageView.class);
    target.additional14View = finder.findRequiredViewAsType(source, R.id.additional14View, "field 'additional14View'", ImageView.class);
    target.additional15View = finder.findRequiredViewAsType(source, R.id.additional15View, "field 'additional15View'", ImageView.class);
    target.additional16View = finder.findRequiredViewAsType(source, R.id.additional16View, "field 'additional16View'", ImageView.class);
    target.additional17View = finder.findRequiredViewAsType(source, R.id.additional17View, "field 'additional17View'", ImageView.class);
    target.additional18View = finder.findRequiredViewAsType(source, R.id.additional18View, "field 'additional18View'", ImageView.class);
    // This is the second container, followed by twelve more slots, 19 to 30. Together with 11 to
    // 18 they make twenty numbered extra slots.
    target.layoutExtraAdditionalImages = finder.findRequiredViewAsType(source, R.id.layoutExtraAdditionalImages, "field 'layoutExtraAdditionalImages'", LinearLayout.class);
    target.additional19View = finder.findRequiredViewAsType(source, R.id.additional19View, "field 'additional19View'", ImageView.class);
    target.additional20View = finder.findRequiredViewAsType(source, R.id.additional20View, "field 'additional20View'", ImageView.class);
    target.additional21View = finder.findRequiredViewAsType(source, R.id.additional21View, "field 'additional21View'", ImageView.class);
    target.additional22View = finder.findRequiredViewAsType(source, R.id.additional22View, "field 'additional22View'", ImageView.class);
    target.additional23View = finder.findRequiredViewAsType(source, R.id.additional23View, "field 'additional23View'", ImageView.class);
    target.additional24View = finder.findRequiredViewAsType(source, R.id.additional24View, "field 'additional24View'", ImageView.class);
    target.additional25View = finder.findRequiredViewAsType(source, R.id.additional25View, "field 'additional25View'", ImageView.class);
    target.additional26View = finder.findRequiredViewAsType(source, R.id.additional26View, "field 'additional26View'", ImageView.class);
    target.additional27View = finder.findRequiredViewAsType(source, R.id.additional27View, "field 'additional27View'", ImageView.class);
    target.additional28View = finder.findRequiredViewAsType(source, R.id.additional28View, "field 'additional28View'", ImageView.class);
    target.additional29View = finder.findRequiredViewAsType(source, R.id.additional29View, "field 'additional29View'", ImageView.class);
    target.additional30View = finder.findRequiredViewAsType(source, R.id.additional30View, "field 'additional30View'", ImageView.class);
    // There is one caption text per photo slot, in the same order as the ImageViews above: the ten
    // fixed slots first, then 11 to 30. For example, additional25View and additional25Text carry
    // the same number.
    target.rightFrontCornerText = finder.findRequiredViewAsType(source, R.id.rightFrontCornerText, "field 'rightFrontCornerText'", TextView.class);
    target.leftFrontCornerText = finder.findRequiredViewAsType(source, R.id.leftFrontCornerText, "field 'leftFrontCornerText'", TextView.class);
    target.leftRearCornerText = finder.findRequiredViewAsType(source, R.id.leftRearCornerText, "field 'leftRearCornerText'", TextView.class);
    target.rightRearCornerText = finder.findRequiredViewAsType(source, R.id.rightRearCornerText, "field 'rightRearCornerText'", TextView.class);
    target.dashText = finder.findRequiredViewAsType(source, R.id.dashText, "field 'dashText'", TextView.class);
    target.damageText = finder.findRequiredViewAsType(source, R.id.damageText, "field 'damageText'", TextView.class);
    target.odometerText = finder.findRequiredViewAsType(source, R.id.odometerText, "field 'odometerText'", TextView.class);
    target.backseatText = finder.findRequiredViewAsType(source, R.id.backseatText, "field 'backseatText'", TextView.class);
    target.plateText = finder.findRequiredViewAsType(source, R.id.plateText, "field 'plateText'", TextView.class);
    target.engineText = finder.findRequiredViewAsType(source, R.id.engineText, "field 'engineText'", TextView.class);
    target.additional11Text = finder.findRequiredViewAsType(source, R.id.additional11Text, "field 'additional11Text'", TextView.class);
    target.additional12Text = finder.findRequiredViewAsType(source, R.id.additional12Text, "field 'additional12Text'", TextView.class);
    target.additional13Text = finder.findRequiredViewAsType(source, R.id.additional13Text, "field 'additional13Text'", TextView.class);
    target.additional14Text = finder.findRequiredViewAsType(source, R.id.additional14Text, "field 'additional14Text'", TextView.class);
    target.additional15Text = finder.findRequiredViewAsType(source, R.id.additional15Text, "field 'additional15Text'", TextView.class);
    target.additional16Text = finder.findRequiredViewAsType(source, R.id.additional16Text, "field 'additional16Text'", TextView.class);
    target.additional17Text = finder.findRequiredViewAsType(source, R.id.additional17Text, "field 'additional17Text'", TextView.class);
    target.additional18Text = finder.findRequiredViewAsType(source, R.id.additional18Text, "field 'additional18Text'", TextView.class);
    // From slot 19 onward, only the image and the caption are bound for each slot; no
    // RelativeLayout field exists for these slots.
    target.additional19Text = finder.findRequiredViewAsType(source, R.id.additional19Text, "field 'additional19Text'", TextView.class);
    target.additional20Text = finder.findRequiredViewAsType(source, R.id.additional20Text, "field 'additional20Text'", TextView.class);
    target.additional21Text = finder.findRequiredViewAsType(source, R.id.additional21Text, "field 'additional21Text'", TextView.class);
    target.additional22Text = finder.findRequiredViewAsType(source, R.id.additional22Text, "field 'additional22Text'", TextView.class);
    target.additional23Text = finder.findRequiredViewAsType(source, R.id.additional23Text, "field 'additional23Text'", TextView.class);
    target.additional24Text = finder.findRequiredViewAsType(source, R.id.additional24Text, "field 'additional24Text'", TextView.class);
    target.additional25Text = finder.findRequiredViewAsType(source, R.id.additional25Text, "field 'additional25Text'", TextView.class);
    target.additional26Text = finder.findRequiredViewAsType(source, R.id.additional26Text, "field 'additional26Text'", TextView.class);
    target.additional27Text = finder.findRequiredViewAsType(source, R.id.additional27Text, "field 'additional27Text'", TextView.class);
    target.additional28Text = finder.findRequiredViewAsType(source, R.id.additional28Text, "field 'additional28Text'", TextView.class);
    target.additional29Text = finder.findRequiredViewAsType(source, R.id.additional29Text, "field 'additional29Text'", TextView.class);
    target.additional30Text = finder.findRequiredViewAsType(source, R.id.additional30Text, "field 'additional30Text'", TextView.class);
    // RelativeLayouts are bound for slots 11 to 18 only, eight in all. Slots 19 to 30 are reached
    // only through their image and caption fields and the layoutExtraAdditionalImages container.
    target.additional11Layout = finder.findRequiredViewAsType(source, R.id.additional11Layout, "field 'additional11Layout'", RelativeLayout.class);
    target.additional12Layout = finder.findRequiredViewAsType(source, R.id.additional12Layout, "field 'additional12Layout'", RelativeLayout.class);
    target.additional13Layout = finder.findRequiredViewAsType(source, R.id.additional13Layout, "field 'additional13Layout'", RelativeLayout.class);
    target.additional14Layout = finder.findRequiredViewAsType(source, R.id.additional14Layout, "field 'additional14Layout'", RelativeLayout.class);
    target.additional15Layout = finder.findRequiredViewAsType(source, R.id.additional15Layout, "field 'additional15Layout'", RelativeLayout.class);
    target.additional16Layout = finder.findRequiredViewAsType(source, R.id.additional16Layout, "field 'additional16Layout'", RelativeLayout.class);
    target.additional17Layout = finder.findRequiredViewAsType(source, R.id.additional17Layout, "field 'additional17Layout'", RelativeLayout.class);
    target.additional18Layout = finder.findRequiredViewAsType(source, R.id.additional18Layout, "field 'additional18Layout'", RelativeLayout.class);
    // The second instruction text is bound last. Its place in this list has no effect on the
    // views, since each lookup is independent of the others.
    target.add_additional_pictures_info2 = finder.findRequiredViewAsType(source, R.id.add_additional_pictures_info2, "field 'add_additional_pictures_info2'", TextView.class);
  }

  /**
   * Sets every field assigned in the constructor back to null, so the activity no longer holds
   * references to these views, and then drops the target.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call fails here with an exception
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the same order they were bound. Any field added to the constructor
    // needs a matching line here, or the activity keeps that view reference after unbind.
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
    // Both container layouts are cleared along with their slots, so after unbind no bound view can
    // be reached through the activity's fields.
    target.layoutAdditionalImages = null;
    target.additional11View = null;
    target.additional12View = null;
    target.additional13View = null;
    target.additional14View = null;
    target.additional15View = null;
    target.additional16View = null;
    target.additional17View = null;
    target.additional18View = null;
    target.layoutExtraAdditionalImages = null;
    // Slots 19 to 30 follow their container here, just as they do in the constructor.
    target.additional19View = null;
    target.additional20View = null;
    target.additional21View = null;
    target.additional22View = null;
    target.additional23View = null;
    target.additional24View = null;
    target.additional25View = null;
    target.additional26View = null;
    target.additional27View = null;
    target.additional28View = null;
    target.additional29View = null;
    target.additional30View = null;
    // These are the captions of the ten fixed slots.
    target.rightFrontCornerText = null;
    target.leftFrontCornerText = null;
    target.leftRearCornerText = null;
    target.rightRearCornerText = null;
    target.dashText = null;
    target.damageText = null;
    target.odometerText = null;
    target.backseatText = null;
    target.plateText = null;
    target.engineText = null;
    // These are the caption fields for slots 11 to 30, twenty in all.
    target.additional11Text = null;
    target.additional12Text = null;
    target.additional13Text = null;
    target.additional14Text = null;
    target.additional15Text = null;
    target.additional16Text = null;
    target.additional17Text = null;
    target.additional18Text = null;
    target.additional19Text = null;
    target.additional20Text = null;
    target.additional21Text = null;
    target.additional22Text = null;
    target.additional23Text = null;
    target.additional24Text = null;
    target.additional25Text = null;
    target.additional26Text = null;
    target.additional27Text = null;
    target.additional28Text = null;
    target.additional29Text = null;
    target.additional30Text = null;
    // These are the wrapper layouts for slots 11 to 18, the only slots that have them.
    target.additional11Layout = null;
    target.additional12Layout = null;
    target.additional13Layout = null;
    target.additional14Layout = null;
    target.additional15Layout = null;
    target.additional16Layout = null;
    target.additional17Layout = null;
    target.additional18Layout = null;
    target.add_additional_pictures_info2 = null;

    // The target is dropped last, after all the fields are cleared, so the null check above
    // rejects any later unbind.
    this.target = null;
  }
}
