package com.zenberix.scanditsdk;

import android.content.Context;

/**
 * Where a code is, or probably is, in overlay pixels: four corners (0 and 3 opposite, 0 to 1 along
 * the long side), its angle, side lengths and how likely it is a code (4 located, 5 decoded).
 */
public class ScanditSDKRoughCode {

	private int mX0, mY0, mX1, mY1, mX2, mY2, mX3, mY3;
	private double mAngle;
	private int mLongSide;
	private int mShortSide;
	private int mLikelihood;
	private boolean mIsMainBarcode;

	public ScanditSDKRoughCode() {
	}

	/**
	 * Takes the corners from position (x0,y0,...,x3,y3 in preview-image pixels), scaling x by
	 * scalingX and y by scalingY as the picker does. The surface size and the two flags are not
	 * needed for that.
	 */
	public ScanditSDKRoughCode(Context context, int[] position, int surfaceWidth, int surfaceHeight,
							   float scalingX, float scalingY, boolean ignored, boolean canBorderBeDisplayed) {
		mX0 = (int) (position[0] * scalingX);
		mY0 = (int) (position[1] * scalingY);
		mX1 = (int) (position[2] * scalingX);
		mY1 = (int) (position[3] * scalingY);
		mX2 = (int) (position[4] * scalingX);
		mY2 = (int) (position[5] * scalingY);
		mX3 = (int) (position[6] * scalingX);
		mY3 = (int) (position[7] * scalingY);
	}

	public int getX0() { return mX0; }
	public int getY0() { return mY0; }
	public int getX1() { return mX1; }
	public int getY1() { return mY1; }
	public int getX2() { return mX2; }
	public int getY2() { return mY2; }
	public int getX3() { return mX3; }
	public int getY3() { return mY3; }

	public void setX0(int x) { mX0 = x; }
	public void setY0(int y) { mY0 = y; }
	public void setX1(int x) { mX1 = x; }
	public void setY1(int y) { mY1 = y; }
	public void setX2(int x) { mX2 = x; }
	public void setY2(int y) { mY2 = y; }
	public void setX3(int x) { mX3 = x; }
	public void setY3(int y) { mY3 = y; }

	public double getAngle() { return mAngle; }
	public void setAngle(double angle) { mAngle = angle; }

	public int getLongSide() { return mLongSide; }
	public void setLongSide(int longSide) { mLongSide = longSide; }

	public int getShortSide() { return mShortSide; }
	public void setShortSide(int shortSide) { mShortSide = shortSide; }

	public int getLikelihood() { return mLikelihood; }
	public void setLikelihood(int likelihood) { mLikelihood = likelihood; }

	public void setIsMainBarcode(boolean isMainBarcode) { mIsMainBarcode = isMainBarcode; }
}
