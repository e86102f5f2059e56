/*
 * Interpolates width and height multipliers on each frame and hands them to the view's
 * setRelativeSize, leaving the Transformation untouched; the view scales its stored size by them
 * when drawing.
 */
package com.zenberix.scanditsdk.gui.standard;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScanditSDKRelativeScaleAnimation extends Animation {
	ScanditSDKBarcodeIndicatorView mView;
	
	float mFromRelativeWidth, mFromRelativeHeight;
	float mToRelativeWidth, mToRelativeHeight;
	
	public ScanditSDKRelativeScaleAnimation(float fromRelativeWidth, float fromRelativeHeight, float toRelativeWidth, float toRelativeHeight, ScanditSDKBarcodeIndicatorView view) {
		this.mView = view;
		mFromRelativeWidth = fromRelativeWidth;
		mFromRelativeHeight = fromRelativeHeight;
		mToRelativeWidth = toRelativeWidth;
		mToRelativeHeight = toRelativeHeight;
	}
	
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
       // Linear in interpolatedTime: 1.0 to 1.2 at 0.5 gives 1.1; with REVERSE repeat the
       // framework runs time back from 1 to 0.
       final float relativeWidth = mFromRelativeWidth + (mToRelativeWidth - mFromRelativeWidth) * interpolatedTime;
       final float relativeHeight = mFromRelativeHeight + (mToRelativeHeight - mFromRelativeHeight) * interpolatedTime;
       
       mView.setRelativeSize(relativeWidth, relativeHeight);
    }
}
