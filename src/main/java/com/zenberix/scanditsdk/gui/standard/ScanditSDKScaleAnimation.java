/*
 * Interpolates a pixel width and height on each frame and passes them to the view's setSize; the
 * Transformation is left untouched.
 */
package com.zenberix.scanditsdk.gui.standard;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScanditSDKScaleAnimation extends Animation {
	ScanditSDKBarcodeIndicatorView mView;
	
	int mFromWidth, mFromHeight;
	int mToWidth, mToHeight;
	
	public ScanditSDKScaleAnimation(int fromWidth, int fromHeight, int toWidth, int toHeight, ScanditSDKBarcodeIndicatorView view) {
		this.mView = view;
		mFromWidth = fromWidth;
		mFromHeight = fromHeight;
		mToWidth = toWidth;
		mToHeight = toHeight;
	}
	
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
       // The cast truncates: 100 to 175 at 0.5 gives 137.
       final int width = (int) (mFromWidth + (mToWidth - mFromWidth) * interpolatedTime);
       final int height = (int) (mFromHeight + (mToHeight - mFromHeight) * interpolatedTime);
       
       mView.setSize(width, height);
    }
}
