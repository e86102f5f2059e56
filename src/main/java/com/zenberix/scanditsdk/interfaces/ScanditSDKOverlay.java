/*
 * Customisation surface of an overlay: listener registration, the viewfinder and its colours and
 * size, the torch and camera-switch buttons with their images and positions, the title bar, tool
 * bar and search bar, and the texts shown in each scanning state. Each button position takes two
 * floats and two ints, the same shape as ScanditSDKRect.
 */
package com.zenberix.scanditsdk.interfaces;

import android.graphics.Bitmap;

/**
 * The settings and listener registration an overlay view drawn over a picker's camera preview
 * offers to the host app.
 */
public interface ScanditSDKOverlay {

	/**
	 * Listeners are reached by reflection, so they must meet the rules stated on
	 * ScanditSDKListener.
	 */
	void addListener(ScanditSDKListener listener);

	void removeListener(ScanditSDKListener listener);

	void removeAllListenes();

	void resetGUI();

	void drawViewfinder(boolean draw);

	void drawViewfinderTextHook(boolean draw);

	void setBeepEnabled(boolean enabled);

	void setVibrateEnabled(boolean enabled);

	void setTorchEnabled(boolean enabled);

	void setCameraSwitchVisibility(int visibility);

	void setCameraSwitchImage(Bitmap image, Bitmap imagePressed);

	/**
	 * The parameters follow ScanditSDKRect: x and y as floats, then width and height as ints.
	 */
	void setCameraSwitchButtonPosition(float x, float y, int width, int height);

	void setTorchButtonPosition(float x, float y, int width, int height);

	/**
	 * The single-image overloads take only the normal image. The two-image forms add a second
	 * image for the pressed state.
	 */
	void setTorchOffImage(Bitmap image);

	void setTorchOffImage(Bitmap image, Bitmap imagePressed);

	void setTorchOnImage(Bitmap image);

	void setTorchOnImage(Bitmap image, Bitmap imagePressed);

	void setInfoBannerY(float y);

	void setLogoOffsets(int offsetX, int offsetY, int offsetXLandscape, int offsetYLandscape);

	void setLeftButtonCaption(String caption);

	void setLeftButtonCaptionWhenKeypadVisible(String caption);

	void setRightButtonCaption(String caption);

	void setRightButtonCaptionWhenKeypadVisible(String caption);

	void setSearchBarKeyboardType(int keyboardType);

	void setSearchBarPlaceholderText(String text);

	void setTextForBarcodeDecodingInProgress(String text);

	void setTextForBarcodePresenceDetected(String text);

	void setTextForInitialScanScreenState(String text);

	void setTextForMostLikelyBarcodeUIElement(String text);

	void setTextIfNoBarcodeWasRecognized(String text);

	void setTextToSuggestManualEntry(String text);

	void setTitleMessage(String message);

	void setViewfinderColor(float red, float green, float blue);

	void setViewfinderDecodedColor(float red, float green, float blue);

	/**
	 * The two-argument form gives only width and height ratios. The four-argument form also places
	 * the viewfinder at x and y.
	 */
	void setViewfinderDimension(float widthRatio, float heightRatio);

	void setViewfinderDimension(float x, float y, float widthRatio, float heightRatio);

	void showMostLikelyBarcodeUIElement(boolean show);

	void showSearchBar(boolean show);

	void showTitleBar(boolean show);

	void showToolBar(boolean show);
}
