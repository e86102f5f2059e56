/*
 * The calls a host makes on a picker: choose which symbologies and recognition modes are active,
 * place the scanning hot spot, read raw preview frames and change the camera facing. Results do
 * not come back through this type. They arrive through the overlay returned by getOverlayView and
 * the listeners registered on it.
 */
package com.zenberix.scanditsdk.interfaces;

/**
 * A barcode picker: a view that shows the camera preview, recognizes barcodes in it and reports
 * them through its overlay's listeners.
 */
public interface ScanditSDK {

	ScanditSDKOverlay getOverlayView();

	/**
	 * Both image accessors return bare byte arrays, so a caller needs the width and height getters
	 * below to interpret them.
	 */
	byte[] getCameraPreviewImageOfFirstBarcodeRecognition();

	byte[] getMostRecentCameraPreviewImage();

	int getCameraPreviewImageWidth();

	int getCameraPreviewImageHeight();

	void startScanning();

	void setScanningHotSpot(float x, float y);

	void setScanningHotSpotHeight(float hotSpotHeight);

	void ignorePreviewAspectRatio();

	void set1DScanningEnabled(boolean enabled);

	void set2DScanningEnabled(boolean enabled);

	void setEan13AndUpc12Enabled(boolean enabled);

	void setEan8Enabled(boolean enabled);

	void setUpceEnabled(boolean enabled);

	void setCode39Enabled(boolean enabled);

	void setCode128Enabled(boolean enabled);

	void setItfEnabled(boolean enabled);

	void setQrEnabled(boolean enabled);

	void setDataMatrixEnabled(boolean enabled);

	void setMsiPlesseyEnabled(boolean enabled);

	void setMsiPlesseyChecksumType(int checksumType);

	void setInverseRecognitionEnabled(boolean enabled);

	void setMicroDataMatrixEnabled(boolean enabled);

	void force2dRecognition(boolean enabled);

	/**
	 * Untyped name and value pair. Callers must know which type each property expects, and must
	 * cast the Object that getProperty returns.
	 */
	void setProperty(String propertyName, Object propertyValue);

	Object getProperty(String propertyName);

	int getCameraFacingDirection();

	boolean supportsCameraFacing(int cameraFacing);

	boolean hasForwardFacingCamera();

	boolean changeCameraFacing(int newCameraFacing);

	boolean switchCameraFacing();
}
