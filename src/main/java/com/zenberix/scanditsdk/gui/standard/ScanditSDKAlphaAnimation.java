/*
 * Interpolates alpha and fill colour between the constructor's values on each frame and pushes
 * them into the indicator view's setters, leaving the Transformation untouched; the view redraws
 * itself from those setters.
 */
package com.zenberix.scanditsdk.gui.standard;

import android.graphics.Color;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScanditSDKAlphaAnimation extends Animation {
    ScanditSDKBarcodeIndicatorView mView;
    
    float mFromRed, mFromGreen, mFromBlue;
    float mToRed, mToGreen, mToBlue;

	float mFromAlpha, mToAlpha;
	public ScanditSDKAlphaAnimation(float fromAlpha, float toAlpha, int fromColor, int toColor, ScanditSDKBarcodeIndicatorView view) {
		this.mView = view;
		mFromAlpha = fromAlpha;
		mToAlpha = toAlpha;
		// Channels are split once here as 0–255 floats, so each frame is plain linear
		// interpolation.
		mFromRed = Color.red(fromColor);
        mFromGreen = Color.green(fromColor);
        mFromBlue = Color.blue(fromColor);
        mToRed = Color.red(toColor);
        mToGreen = Color.green(toColor);
        mToBlue = Color.blue(toColor);
	}
	
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float alpha = mFromAlpha + (mToAlpha - mFromAlpha) * interpolatedTime;
        
        // View.setAlpha exists from API 11, so older platforms animate only the fill colour.
        if (Build.VERSION.SDK_INT > 10) {
            mView.setAlpha(alpha);
        }
        
        // The int cast truncates: red going from 0 to 255 at time 0.5 gives 127.
        final int red = (int) ( mFromRed + (mToRed - mFromRed) * interpolatedTime);
        final int green = (int) ( mFromGreen + (mToGreen - mFromGreen) * interpolatedTime);
        final int blue = (int) ( mFromBlue + (mToBlue - mFromBlue) * interpolatedTime);
        
        mView.setFillRGB(red, green, blue);
    }
}
