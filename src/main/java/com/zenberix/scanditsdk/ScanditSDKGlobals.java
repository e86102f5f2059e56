package com.zenberix.scanditsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputType;

import com.zenberix.scanditsdk.gui.standard.ScanditSDKRect;

/**
 * Settings shared by every picker and overlay in the process: where the scanning hot spot and the
 * viewfinder are, the overlay's texts, colours, buttons and feedback. Positions are fractions of
 * the view; colours are parts from 0 to 1.
 */
public class ScanditSDKGlobals {

	private static ScanditSDKGlobals sInstance = null;

	private float mScanningHotSpotX = 0.5f;
	private float mScanningHotSpotY = 0.5f;
	private float mScanningHotSpotHeight = 0.25f;

	private float mViewfinderWidth = 0.8f;
	private float mViewfinderHeight = 0.4f;
	private boolean mViewfinderHeightChanged = false;
	private boolean mDrawViewfinder = true;

	private boolean mShowTitleBar = true;
	private boolean mShowToolBar = true;

	private String mInitialScanScreenState = "Align code with box";
	private String mBarcodePresenceDetected = "Align code and hold still";
	private String mBarcodeDecodingInProgress = "Decoding ...";
	private String mTitleMessage = "Scan a barcode";
	private String mLeftButtonCaption = "Keypad";
	private String mLeftButtonCaptionWhenKeypadVisible = "OK";
	private String mRightButtonCaption = "Cancel";
	private String mRightButtonCaptionWhenKeypadVisible = "Cancel";

	private float mViewfinderRed = 1.0f, mViewfinderGreen = 1.0f, mViewfinderBlue = 1.0f;
	private float mViewfinderRecognizedRed = 0.0f, mViewfinderRecognizedGreen = 1.0f, mViewfinderRecognizedBlue = 0.0f;

	private boolean mBeepEnabled = true;
	private boolean mVibrateEnabled = true;

	private boolean mTorchEnabled = true;
	private Bitmap mTorchOffImage, mTorchOffImagePressed, mTorchOnImage, mTorchOnImagePressed;
	private ScanditSDKRect mTorchButtonRect = new ScanditSDKRect(0.05f, 0.01f, 67, 33);

	/**
	 * 0 never, 1 on tablets only, 2 always.
	 */
	private int mCameraSwitchVisibility = 0;
	private Bitmap mCameraSwitchImage, mCameraSwitchImagePressed;
	private ScanditSDKRect mCameraSwitchButtonRect = new ScanditSDKRect(0.05f, 0.01f, 67, 33);

	private int mLogoXOffset, mLogoYOffset, mLogoXLandscapeOffset, mLogoYLandscapeOffset;

	private String mSearchBarPlaceholder = "Scan barcode or enter it here";
	private int mSearchBarKeyboardType = InputType.TYPE_CLASS_TEXT;

	public static synchronized ScanditSDKGlobals getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ScanditSDKGlobals();
		}
		return sInstance;
	}

	/**
	 * The next getInstance starts again from the defaults.
	 */
	public static synchronized void deleteInstance() {
		sInstance = null;
	}

	public static int pxFromDp(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public float getScanningHotSpotX() { return mScanningHotSpotX; }
	public void setScanningHotSpotX(float x) { mScanningHotSpotX = x; }
	public float getScanningHotSpotY() { return mScanningHotSpotY; }
	public void setScanningHotSpotY(float y) { mScanningHotSpotY = y; }

	/**
	 * Height of the band around the hot spot that is scanned with sharp scan lines, as a fraction
	 * of the preview height.
	 */
	public float getScanningHotSpotHeight() { return mScanningHotSpotHeight; }
	public void setScanningHotSpotHeight(float height) { mScanningHotSpotHeight = height; }

	/**
	 * The most scan lines the engine reads sharply within the hot-spot band.
	 */
	public int getMaxSharpScanlineAmount() {
		return 10;
	}

	/**
	 * The picker shows the camera's landscape preview in portrait, a quarter turn.
	 */
	public int getPreviewRotation() {
		return 90;
	}

	public void setViewfinderDimension(float widthRatio, float heightRatio) {
		mViewfinderWidth = widthRatio;
		mViewfinderHeight = heightRatio;
		mViewfinderHeightChanged = true;
	}

	/**
	 * x and y place the viewfinder's centre, which the painters put at the scanning hot spot.
	 */
	public void setViewfinderDimension(float x, float y, float widthRatio, float heightRatio) {
		mScanningHotSpotX = x;
		mScanningHotSpotY = y;
		setViewfinderDimension(widthRatio, heightRatio);
	}

	public int getViewfinderWidthForView(int viewWidth, int viewHeight) {
		return (int) (viewWidth * mViewfinderWidth);
	}

	public int getViewfinderHeightForView(int viewWidth, int viewHeight) {
		return (int) (viewHeight * mViewfinderHeight);
	}

	/**
	 * True once the host has set the viewfinder's size.
	 */
	public boolean isViewfinderHeightChanged() { return mViewfinderHeightChanged; }

	public boolean getDrawViewfinder() { return mDrawViewfinder; }
	public void setDrawViewfinder(boolean draw) { mDrawViewfinder = draw; }

	public boolean isTitleBarShown() { return mShowTitleBar; }
	public void setShowTitleBar(boolean show) { mShowTitleBar = show; }
	public boolean isToolBarShown() { return mShowToolBar; }
	public void setShowToolBar(boolean show) { mShowToolBar = show; }

	public String getInitialScanScreenState() { return mInitialScanScreenState; }
	public void setInitialScanScreenState(String text) { mInitialScanScreenState = text; }
	public String getBarcodePresenceDetected() { return mBarcodePresenceDetected; }
	public void setBarcodePresenceDetected(String text) { mBarcodePresenceDetected = text; }
	public String getBarcodeDecodingInProgress() { return mBarcodeDecodingInProgress; }
	public void setBarcodeDecodingInProgress(String text) { mBarcodeDecodingInProgress = text; }
	public String getTitleMessage() { return mTitleMessage; }
	public void setTitleMessage(String text) { mTitleMessage = text; }
	public String getLeftButtonCaption() { return mLeftButtonCaption; }
	public void setLeftButtonCaption(String text) { mLeftButtonCaption = text; }
	public String getLeftButtonCaptionWhenKeypadVisible() { return mLeftButtonCaptionWhenKeypadVisible; }
	public void setLeftButtonCaptionWhenKeypadVisible(String text) { mLeftButtonCaptionWhenKeypadVisible = text; }
	public String getRightButtonCaption() { return mRightButtonCaption; }
	public void setRightButtonCaption(String text) { mRightButtonCaption = text; }
	public String getRightButtonCaptionWhenKeypadVisible() { return mRightButtonCaptionWhenKeypadVisible; }
	public void setRightButtonCaptionWhenKeypadVisible(String text) { mRightButtonCaptionWhenKeypadVisible = text; }

	public void setViewfinderColor(float r, float g, float b) {
		mViewfinderRed = r;
		mViewfinderGreen = g;
		mViewfinderBlue = b;
	}

	public float getViewfinderRed() { return mViewfinderRed; }
	public float getViewfinderGreen() { return mViewfinderGreen; }
	public float getViewfinderBlue() { return mViewfinderBlue; }

	public void setViewfinderRecognizedColor(float r, float g, float b) {
		mViewfinderRecognizedRed = r;
		mViewfinderRecognizedGreen = g;
		mViewfinderRecognizedBlue = b;
	}

	public float getViewfinderRecognizedRed() { return mViewfinderRecognizedRed; }
	public float getViewfinderRecognizedGreen() { return mViewfinderRecognizedGreen; }
	public float getViewfinderRecognizedBlue() { return mViewfinderRecognizedBlue; }

	public boolean isBeepEnabled() { return mBeepEnabled; }
	public void setBeepEnabled(boolean enabled) { mBeepEnabled = enabled; }
	public boolean isVibrateEnabled() { return mVibrateEnabled; }
	public void setVibrateEnabled(boolean enabled) { mVibrateEnabled = enabled; }

	/**
	 * Raw resource id of the beep sound; 0, as this build ships no sound, so no beep is played.
	 */
	public int getBeepResource() {
		return 0;
	}

	public boolean isTorchEnabled() { return mTorchEnabled; }
	public void setTorchEnabled(boolean enabled) { mTorchEnabled = enabled; }

	public Bitmap getTorchOffImage() { return mTorchOffImage; }
	public void setTorchOffImage(Bitmap image) { mTorchOffImage = image; }
	public Bitmap getTorchOffImagePressed() { return mTorchOffImagePressed; }
	public void setTorchOffImagePressed(Bitmap image) { mTorchOffImagePressed = image; }
	public Bitmap getTorchOnImage() { return mTorchOnImage; }
	public void setTorchOnImage(Bitmap image) { mTorchOnImage = image; }
	public Bitmap getTorchOnImagePressed() { return mTorchOnImagePressed; }
	public void setTorchOnImagePressed(Bitmap image) { mTorchOnImagePressed = image; }

	public ScanditSDKRect getTorchButtonRect() { return mTorchButtonRect; }
	public void setTorchButtonRect(ScanditSDKRect rect) { mTorchButtonRect = rect; }

	public int getCameraSwitchVisibility() { return mCameraSwitchVisibility; }
	public void setCameraSwitchVisibility(int visibility) { mCameraSwitchVisibility = visibility; }
	public Bitmap getCameraSwitchImage() { return mCameraSwitchImage; }
	public void setCameraSwitchImage(Bitmap image) { mCameraSwitchImage = image; }
	public Bitmap getCameraSwitchImagePressed() { return mCameraSwitchImagePressed; }
	public void setCameraSwitchImagePressed(Bitmap image) { mCameraSwitchImagePressed = image; }
	public ScanditSDKRect getCameraSwitchButtonRect() { return mCameraSwitchButtonRect; }
	public void setCameraSwitchButtonRect(ScanditSDKRect rect) { mCameraSwitchButtonRect = rect; }

	public void setLogoXOffset(int offset) { mLogoXOffset = offset; }
	public void setLogoYOffset(int offset) { mLogoYOffset = offset; }
	public void setLogoXLandscapeOffset(int offset) { mLogoXLandscapeOffset = offset; }
	public void setLogoYLandscapeOffset(int offset) { mLogoYLandscapeOffset = offset; }

	public String getSearchBarPlaceholder() { return mSearchBarPlaceholder; }
	public void setSearchBarPlaceholder(String text) { mSearchBarPlaceholder = text; }
	public int getSearchBarKeyboardType() { return mSearchBarKeyboardType; }
	public void setSearchBarKeyboardType(int keyboardType) { mSearchBarKeyboardType = keyboardType; }

	/**
	 * Icon of the search bar's button; null, as this build ships no image, so the button is blank.
	 */
	public Bitmap getSearchButtonIcon() {
		return null;
	}

	/**
	 * Logo drawn over the preview; null, as this build ships no image, so no logo is drawn.
	 */
	public Bitmap getBannerImage() {
		return null;
	}

	/**
	 * How many MSI Plessey check digits the overlays cut from a result: 0 none, 3 and 4 two,
	 * anything else one. One (a single mod-10 digit) is the default.
	 */
	public int getMsiPlesseyChecksumType() {
		return 1;
	}
}
