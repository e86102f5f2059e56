package com.zenberix.scanditsdk.interfaces;

/**
 * Receives the results of a barcode picker. The overlays call these methods by reflection, looking
 * them up by name and by the runtime classes of the arguments, so an implementing class must be
 * public and declare them as public with exactly these parameter types.
 */
public interface ScanditSDKListener {

	/**
	 * A barcode was decoded. symbology is the engine's name for its type, e.g. "EAN13" or "QR".
	 */
	void didScanBarcode(String barcode, String symbology);

	/**
	 * The user entered a code by hand and confirmed it.
	 */
	void didManualSearch(String entry);

	/**
	 * The user pressed the cancel button.
	 */
	void didCancel();
}
