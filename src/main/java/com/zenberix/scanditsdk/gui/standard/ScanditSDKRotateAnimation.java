/*
 * Interpolates an angle in degrees on each frame and passes it to the view's setRotation, which
 * only stores it and redraws; the Transformation is not used.
 */
package com.zenberix.scanditsdk.gui.standard;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScanditSDKRotateAnimation extends Animation {
	ScanditSDKBarcodeIndicatorView mView;
	
	float mFromDegrees;
	float mToDegrees;
	
	public ScanditSDKRotateAnimation(float fromDegrees, float toDegrees, ScanditSDKBarcodeIndicatorView view) {
		this.mView = view;
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
	}
	
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
       // Straight interpolation with no wrap: 170 to −170 sweeps 340 degrees.
       final float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
       
       mView.setRotation(degrees);
    }
}
