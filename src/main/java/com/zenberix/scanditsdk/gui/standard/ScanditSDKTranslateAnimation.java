/*
 * Interpolates the centre point on each frame and passes it to the view's setLocation, so the
 * drawing moves while the view's bounds stay put; the Transformation is not used.
 */
package com.zenberix.scanditsdk.gui.standard;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScanditSDKTranslateAnimation extends Animation {
	ScanditSDKBarcodeIndicatorView mView;
	
	int mFromX, mFromY;
	int mToX, mToY;
	
	public ScanditSDKTranslateAnimation(int fromX, int fromY, int toX, int toY, ScanditSDKBarcodeIndicatorView view) {
		this.mView = view;
		mFromX = fromX;
		mFromY = fromY;
		mToX = toX;
		mToY = toY;
	}
	
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
       // Truncated like the other int animations: 100 to 175 at 0.5 gives x 137.
       final int x = (int) (mFromX + (mToX - mFromX) * interpolatedTime);
       final int y = (int) (mFromY + (mToY - mFromY) * interpolatedTime);
       
       mView.setLocation(x, y);
    }
}
