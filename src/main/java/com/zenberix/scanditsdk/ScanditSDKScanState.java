package com.zenberix.scanditsdk;

import java.util.ArrayList;

/**
 * What the picker knows after each processed frame, handed to the overlay. The counter counts
 * processed frames; each counter...Changed field holds the frame on which its state last flipped.
 */
public class ScanditSDKScanState {

	public int counter;

	public boolean codeDecoded;
	public boolean closeToCode;
	public boolean codeMightBePresent;
	public boolean stayAtDefaultLocation;

	public int counterCodeDecodedChanged;
	public int counterCloseToCodeChanged;
	public int counterCodeMightBePresentChanged;
	public int counterRoughPosValidChanged;

	public String codeNumber;
	public String codeType;
	public String luckyShotCodeNumber;
	public String luckyShotCodeType;

	/**
	 * Corners of the decoded code in overlay pixels.
	 */
	public int ex0, ey0, ex1, ey1, ex2, ey2, ex3, ey3;

	public ArrayList<ScanditSDKRoughCode> roughCodes = new ArrayList<ScanditSDKRoughCode>();

	public long scanningTime;

	/**
	 * The last decode as the overlay reported it, to skip reporting the same code again at once.
	 */
	public int counterLastDecoded;
	public String lastCodeNumber;
	public long lastDecodedTime;

	public ScanditSDKScanState() {
		reset();
	}

	/**
	 * Forgets everything, as before the first frame.
	 */
	public void reset() {
		counter = 0;
		codeDecoded = false;
		closeToCode = false;
		codeMightBePresent = false;
		stayAtDefaultLocation = false;
		counterCodeDecodedChanged = 0;
		counterCloseToCodeChanged = 0;
		counterCodeMightBePresentChanged = 0;
		counterRoughPosValidChanged = 0;
		codeNumber = "";
		codeType = "";
		luckyShotCodeNumber = "";
		luckyShotCodeType = "";
		ex0 = ey0 = ex1 = ey1 = ex2 = ey2 = ex3 = ey3 = 0;
		roughCodes.clear();
		scanningTime = 0;
		counterLastDecoded = 0;
		lastCodeNumber = "";
		lastDecodedTime = 0;
	}
}
