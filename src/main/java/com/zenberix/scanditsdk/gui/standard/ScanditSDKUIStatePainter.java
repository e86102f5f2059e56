/*
 * Draws the scanning overlay onto a canvas. The constructor fetches a banner bitmap from the
 * shared globals singleton and scales it to the display width. Each drawUIState call then draws up
 * to three layers: the outline of the first rough code, the flash step, and that banner. Their
 * placement comes from the globals' hot spot and viewfinder size for the given view size.
 */
package com.zenberix.scanditsdk.gui.standard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Display;
import android.view.WindowManager;

import com.zenberix.scanditsdk.ScanditSDKDeviceInfo;
import com.zenberix.scanditsdk.ScanditSDKGlobals;
import com.zenberix.scanditsdk.ScanditSDKRoughCode;
import com.zenberix.scanditsdk.ScanditSDKScanState;
import com.zenberix.scanditsdk.gui.ScanditSDKView;

public class ScanditSDKUIStatePainter extends ScanditSDKView {

	/**
	 * Scaled once in the constructor; stays null when the globals return no banner, and
	 * drawInfoBanner then draws nothing.
	 */
	private Bitmap zenberixLogo = null;
	private Context mContext;
	
	public ScanditSDKUIStatePainter(Context context) {
		super(context);
		mContext = context;
		System.gc();
		Bitmap banner = ScanditSDKGlobals.getInstance(context).getBannerImage();
		if (banner != null) {
			zenberixLogo = resizeLogoToFitDisplay(banner, mContext);
		}
	}
	
	/**
	 * Layers are painted in this order, so the banner lands over the rough code outline. A
	 * transparency of zero or less skips its layer.
	 */
	public void drawUIState(ScanditSDKUIState state, Canvas canvas, int viewWidth, int viewHeight) {
		float basicViewfinderTransparency    = state.basicViewfinderTransparency;

		if (state.roughCodePositionTransparency > 0) {
			drawRoughCodePosition(state, canvas, viewWidth, viewHeight);
		}

		if (state.flashTransparency > 0) {
			drawFlash(state, canvas, viewWidth, viewHeight);
		}
		
		drawInfoBanner(state, canvas, viewWidth, viewHeight);
	}
	
	private void drawViewfinder(ScanditSDKUIState state, Canvas canvas, int viewWidth, int viewHeight) {
		
		ScanditSDKGlobals globals = ScanditSDKGlobals.getInstance(mContext);
		
		int factorWidth = globals.getViewfinderWidthForView(viewWidth, viewHeight);
		int factorHeight = globals.getViewfinderHeightForView(viewWidth, viewHeight);
		
		int centerX = (int) (viewWidth * globals.getScanningHotSpotX());
		int centerY = (int) (viewHeight * globals.getScanningHotSpotY());
		
		// The rectangle is centred on the hot spot: for an 1000 px wide view, hot spot x 0.5 and
		// viewfinder width 600, left is 200 and right is 800.
		int vw = globals.getViewfinderWidthForView(viewWidth, viewHeight);
		int vh = globals.getViewfinderHeightForView(viewWidth, viewHeight);
		
		int left = centerX - vw / 2;
		int top = centerY - vh / 2;
		int right = left + vw;
		int bottom = top + vh;
		
		int color = getColor(globals.getViewfinderRed(), globals.getViewfinderGreen(), globals.getViewfinderBlue(), state.basicViewfinderTransparency); 	
		
		super.drawRectangle(left, top, right, bottom, ScanditSDKGlobals.pxFromDp(getContext(), 1), color, false, canvas);
		
	}
	
	private void drawFlash(ScanditSDKUIState state, Canvas canvas, int viewWidth, int viewHeight) {
		
	}
	
	private void drawRoughCodePosition(ScanditSDKUIState state, Canvas canvas, int viewWidth, int viewHeight) {
		
		// Only the first rough code is drawn; returning on an empty list keeps get(0) from
		// throwing.
		if (state.roughCodes.isEmpty()) {
			return;
		}
		// Corners go in the order 1, 0, 2, 3, so the path visits them in that sequence.
		ScanditSDKRoughCode rc = state.roughCodes.get(0);
		
		// corner coordinates as interleaved x/y pairs
		int points[] = {
				rc.getX1(), rc.getY1(),
				rc.getX0(), rc.getY0(),
				rc.getX2(), rc.getY2(),
				rc.getX3(), rc.getY3() };

		// The wider translucent strokes of 10 and 6 px use 30% of the rough code transparency and
		// are added only when the blue and green components differ. The final 2 dp stroke always
		// uses the full transparency value.
		if (state.rcolorB != state.rcolorG) {
			// draw border and blowup
			int color = getColor(state.rcolorR, state.rcolorG, state.rcolorB, state.roughCodePositionTransparency * 0.3f);
			super.drawPath(points, 10, color, true, false, canvas);
			super.drawPath(points, 6, color, true, false, canvas);
		}
		
		int color = getColor(state.rcolorR, state.rcolorG, state.rcolorB, state.roughCodePositionTransparency);
		super.drawPath(points, ScanditSDKGlobals.pxFromDp(getContext(), 2), color, true, true, canvas);

		if (rc.getY0() < rc.getY2()) {
			// 0 is up
			float deltaxT = rc.getX1() - rc.getX0();
			float deltayT = rc.getY1() - rc.getY0();
			Math.atan(deltayT / (double) deltaxT);
			rc.getX0();
			rc.getY0();
		} else {
			// 3 is up
			float deltaxT = rc.getX2() - rc.getX3();
			float deltayT = rc.getY2() - rc.getY3();
			Math.atan(deltayT / (double) deltaxT);
			rc.getX3();
			rc.getY3();
		}
	}
	
	private void drawInfoBanner(ScanditSDKUIState state, Canvas canvas, int viewWidth, int viewHeight) {
		ScanditSDKGlobals globals = ScanditSDKGlobals.getInstance(mContext);
		
		// Despite the names, these are the viewfinder's right and bottom edges. With a 1000 px
		// view, hot spot x 0.5 and viewfinder width 600, centerX is 500 + 300 = 800.
		int centerX = (int) (globals.getScanningHotSpotX() * viewWidth
				+ globals.getViewfinderWidthForView(viewWidth, viewHeight) / 2);
		int centerY = (int) (globals.getScanningHotSpotY() * viewHeight
				+ globals.getViewfinderHeightForView(viewWidth, viewHeight) / 2);
		
		// draw logo
		if (zenberixLogo != null) {
			int height = ScanditSDKGlobals.pxFromDp(mContext, 38);
			if (ScanditSDKDeviceInfo.isTabletDevice(getContext())) {
				height *= 2;
			}
			
			int dH = ScanditSDKGlobals.pxFromDp(mContext, 5);
			int x = centerX + dH;
			int y = centerY;

			// Width keeps the bitmap's aspect ratio: a 400x100 logo at a height of 76 px gets
			// width 304.
			int width = (int) (((float) zenberixLogo.getWidth() / zenberixLogo.getHeight()) * height);

			// Subtracting the width puts the logo's right edge 5 dp past the viewfinder's right
			// edge, with its top at the viewfinder's bottom.
			super.drawBitmap(zenberixLogo, x - width, y, width, height, false, canvas);
		}

	}

	@Override
	public void resetGUI() {
		
	}

	@Override
	public void didUpdateStatus(ScanditSDKScanState state) {
	}
	
	/**
	 * Scales by displayWidth / logo width, so the result spans the display width. For example, a
	 * 540x120 logo on a 1080 px display gets factor 2 and becomes 1080x240.
	 */
	private Bitmap resizeLogoToFitDisplay(Bitmap logo, Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int displayWidth = display.getWidth();
        int width = logo.getWidth();

        double factor = displayWidth / ((double) width);

        int height = (int) (logo.getHeight() * factor);
        width = (int) (logo.getWidth() * factor);

        return getResizedBitmap(logo, height, width);
    }

    private Bitmap getResizedBitmap(Bitmap bmp, int newHeight, int newWidth) {
        // createScaledBitmap takes width before height, the reverse of this helper's parameters;
        // true turns on filtering while scaling.
        Bitmap ret = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
        
        return ret;
	}


}
