package com.zenberix.scanditsdk.deprecated.gui.standard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.WindowManager;

import com.zenberix.scanditsdk.LegacyPortraitScanditSDKBarcodePicker;
import com.zenberix.scanditsdk.ScanditSDKGlobals;
import com.zenberix.scanditsdk.ScanditSDKRoughCode;
import com.zenberix.scanditsdk.ScanditSDKScanState;
import com.zenberix.scanditsdk.deprecated.gui.ScanditSDKView;

/**
 * Paints one ScanditSDKUIState per frame: either the viewfinder or the outline of the first rough
 * code, then an optional white flash overlay, then the banner logo on top.
 */
public class ScanditSDKUIStatePainter extends ScanditSDKView  {
	
	
	
	private Bitmap zenberixLogo = null;
	
	private boolean drawZenberixLogo = true;	
	
	private Context mContext = null;
		
	public ScanditSDKUIStatePainter(Context context, LegacyPortraitScanditSDKBarcodePicker parent) {
		super(context, parent);
		mContext = context;
		// This is only a hint to the runtime. The collection may not run before the banner bitmap
		// is scaled below.
		System.gc();
		Bitmap bannerImg = ScanditSDKGlobals.getInstance(mContext).getBannerImage();
		// Without a banner image zenberixLogo stays null, and drawInfoBanner then draws nothing.
		if (bannerImg != null) {
			zenberixLogo = this.resizeLogoToFitDisplay(bannerImg, context);
		}
	}
	
	// Final drawing method that draws the given state to the given canvas 
	public void drawUIState(ScanditSDKUIState state, Canvas canvas, int width, int height) {
		// Draw the viewfinder and the rough code position.
		if (state.codeDecodedAndStayAtDefault || state.basicViewfinderTransparency > 0 || state.roughCodes.isEmpty()) {
			// The viewfinder wins while a decoded code holds it at the default, while it is still
			// partly visible, or when there is no rough code to outline.
			drawViewfinder(state, canvas, width, height);
		} else {
			this.drawRoughCodePosition(state, canvas);
		}
		
		// The flash is drawn after the outline so it covers it, and the banner is drawn last so it
		// stays above the flash.
		if (state.flashTransparency > 0) {
			this.drawFlash(state, canvas);
		}

		this.drawInfoBanner(state, canvas);
	}

	// Draws the viewfinder that is the rectangle around the scanning hot spot
	private void drawViewfinder(ScanditSDKUIState state, Canvas canvas, int width, int height) {	
		ScanditSDKGlobals globals = ScanditSDKGlobals.getInstance(mContext);
		
		// The hot spot is a fraction of the view size. For example, 0.5 of a 720 px width gives a
		// center x of 360.
		int canvasCenterX = (int)(width*globals.getScanningHotSpotX());
		int canvasCenterY = (int)(height*globals.getScanningHotSpotY());		
		
		int viewfinderWidth = globals.getViewfinderWidthForView(width, height); 
		int viewfinderHeight = globals.getViewfinderHeightForView(width, height);		
		int x = canvasCenterX - viewfinderWidth / 2;
		int y = canvasCenterY - viewfinderHeight / 2;
	
		int viewfinderColor = this.getColor(globals.getViewfinderRed(), globals.getViewfinderGreen(), globals.getViewfinderBlue(), 1f);
		// The corners run top-right, top-left, bottom-left, bottom-right, and the path is closed.
		// A 400 px wide viewfinder centered at 360 spans x from 160 to 560.
		int[] points = {x + viewfinderWidth, y, x, y, x, y + viewfinderHeight, x + viewfinderWidth, y + viewfinderHeight};
		if (state.codeDecodedAndStayAtDefault) {
			// If a code was read, the viewfinder uses the recognized color.
			viewfinderColor = this.getColor(globals.getViewfinderRecognizedRed(),
										    globals.getViewfinderRecognizedGreen(), 
										    globals.getViewfinderRecognizedBlue(), 1f);
			
			// The halo alpha is 30% of the rough code transparency, so it fades together with the
			// outline.
			int halfTransparent = this.getColor(state.rcolorR, state.rcolorG, state.rcolorB, state.roughCodePositionTransparency * 0.3f);
			// The wide 7 and 5 dp strokes go first so that the 3 dp line drawn afterwards sits on
			// top of them.
			this.drawPath(points, ScanditSDKGlobals.pxFromDp(this.getContext(), 7), halfTransparent, true, false, canvas);
			this.drawPath(points, ScanditSDKGlobals.pxFromDp(this.getContext(), 5), halfTransparent, true, false, canvas);	
		} 
		
		// draw the viewfinder
		this.drawPath(points, ScanditSDKGlobals.pxFromDp(this.getContext(), 3), viewfinderColor, true, false, canvas);
	}
	
	// Draws the rough position of the recognized barcode.
	private void drawRoughCodePosition(ScanditSDKUIState state, Canvas canvas) {
		// Only the first rough code is outlined. An empty list draws nothing.
		if(state.roughCodes.isEmpty()){
			return;
		}
		ScanditSDKRoughCode roughCode = state.roughCodes.get(0);
		
		int points[] = new int[]{
				roughCode.getX1(), roughCode.getY1(),
				roughCode.getX0(), roughCode.getY0(),
				roughCode.getX2(), roughCode.getY2(),
				roughCode.getX3(), roughCode.getY3() };
		
		
		// The translucent halo is drawn only when the blue and green components differ.
		if (state.rcolorB != state.rcolorG) { //if rough code colors are not the same
			// general transparent
			int c = this.getColor(state.rcolorR, state.rcolorG, state.rcolorB, 0.3f);
			this.drawPath(points, ScanditSDKGlobals.pxFromDp(this.getContext(), 7), c, true, false, canvas);
			this.drawPath(points, ScanditSDKGlobals.pxFromDp(this.getContext(), 5), c, true, false, canvas);
		}
		
		// real path
		int c = this.getColor(state.rcolorR, state.rcolorG, state.rcolorB, 1f);
		this.drawPath(points, ScanditSDKGlobals.pxFromDp(this.getContext(), 3), c, true, true, canvas);
	}

	// Draws the flashlight shine effect
	private void drawFlash(ScanditSDKUIState state, Canvas canvas) {		
		// Remember that width and height are flipped
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		
		if (state.flashTransparency > 0) {
			// we have a potentially visible color... draw it
			int screenFlashColor = 0;
			screenFlashColor = this.getColor(1, 1, 1, state.flashTransparency);
			// The far corner (height, width) follows the flipped axes noted above.
			super.drawRectangle(0, 0, height, width, 0, screenFlashColor, true, canvas);
		}
		
	}

	// Draws the banner logo onto the canvas
	private void drawInfoBanner(ScanditSDKUIState state, Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// The banner is placed at 78.5% of the width, and its size is 8% of the width. A 480 px
		// width gives bannerY 376 and bannerW 38.
		int bannerY = (int)(width*0.785f);
		int bannerW = (int)(width*0.08);
		
		// Draw zenberix logo
		if (zenberixLogo != null && drawZenberixLogo) {	
			// for small screens make the logo bigger and move it up
			if (Math.max(height, width) < 650) {
				// For 480 px: bannerY becomes 376 - 6 = 370, and bannerW becomes (int)(38 * 4 / 3)
				// = 50.
				bannerY = bannerY - (bannerW / 6);
				bannerW = (int)(bannerW * 4.0f /3.0f);
			}
			// This keeps the logo's aspect ratio, with bannerH as the horizontal extent. A 200x50
			// logo with bannerW 50 gives 200.
			int bannerH = (int) ((float)zenberixLogo.getWidth() / (float)zenberixLogo.getHeight() * (float)bannerW);
			// The logo is right-aligned so that its right edge falls at 97% of the canvas height
			// value.
			int bannerX = (int)(height*0.970 - bannerH);
			super.drawBitmap(zenberixLogo, bannerX, bannerY, bannerH, bannerW, false, canvas);
		}
	}
	
	private Bitmap resizeLogoToFitDisplay(Bitmap img, Context context) {
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		android.view.Display display= wm.getDefaultDisplay();
		// The logo is scaled so its width equals the display height. An 800 px display and a
		// 400x100 logo give scale 2 and an 800x200 bitmap.
		double scale = (double)display.getHeight() / img.getWidth();
		int height = (int)(img.getHeight() * scale);
		int width = (int)(img.getWidth() * scale);
		return getResizedBitmap(img, height, width);			
	}
	
	/// Resizes the given bitmap to the given height and width
	private Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		// Passing true applies filtering while scaling.
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
   		return resizedBitmap;
    } 


	/**
	 * Scan status changes need no reaction here.
	 */
	@Override
	public void didUpdateStatus(ScanditSDKScanState state) {
		// Not needed to handle
	}

	@Override
	public void resetGUI() {
		// Not needed to handle
	}

}
