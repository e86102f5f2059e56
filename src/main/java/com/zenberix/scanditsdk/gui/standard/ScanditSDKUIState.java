package com.zenberix.scanditsdk.gui.standard;

import android.content.Context;

import com.zenberix.scanditsdk.ScanditSDKGlobals;
import com.zenberix.scanditsdk.ScanditSDKRoughCode;

import java.util.ArrayList;

/**
 * What the overlay shows, as the painter draws it. The monitored setters store a value as given
 * (callers clamp afterwards) and set stateChanged when it differs from the stored one, so the
 * overlay redraws only after a change.
 */
public class ScanditSDKUIState {

	public boolean stateChanged;
	public long scanningTime;
	public ArrayList<ScanditSDKRoughCode> roughCodes = new ArrayList<ScanditSDKRoughCode>();

	public float basicViewfinderTransparency;
	public float roughCodePositionTransparency;
	public float flashTransparency;
	/**
	 * Colour of the rough code outline, each part from 0 to 1.
	 */
	public float rcolorR, rcolorG, rcolorB;
	/**
	 * The decoded code the overlay reports on its next draw, while sendCallback is set.
	 */
	public String codeNumber;
	public String codeType;
	public boolean sendCallback;

	private boolean mCodeAlreadyRecognized;
	private String mRMessage1;
	private String mRMessage2;
	private String mViewfinderMessage;

	private final Context mContext;

	public ScanditSDKUIState(Context context) {
		mContext = context;
		resetValues();
	}

	/**
	 * Back to the start: the plain viewfinder in the viewfinder colour, no outline, no flash.
	 */
	public void resetValues() {
		ScanditSDKGlobals globals = ScanditSDKGlobals.getInstance(mContext);
		scanningTime = 0;
		roughCodes.clear();
		basicViewfinderTransparency = 1.0f;
		roughCodePositionTransparency = 0.0f;
		flashTransparency = 0.0f;
		rcolorR = globals.getViewfinderRed();
		rcolorG = globals.getViewfinderGreen();
		rcolorB = globals.getViewfinderBlue();
		codeNumber = "";
		codeType = "";
		sendCallback = false;
		mCodeAlreadyRecognized = false;
		mRMessage1 = "";
		mRMessage2 = "";
		mViewfinderMessage = "";
		stateChanged = true;
	}

	public void monitoredClearRoughCodes() {
		if (!roughCodes.isEmpty()) {
			roughCodes.clear();
			stateChanged = true;
		}
	}

	public void monitoredAddRoughCode(ScanditSDKRoughCode roughCode) {
		roughCodes.add(roughCode);
		stateChanged = true;
	}

	public void monitoredSetBasicViewfinderTransparency(float transparency) {
		if (basicViewfinderTransparency != transparency) {
			basicViewfinderTransparency = transparency;
			stateChanged = true;
		}
	}

	public void monitoredSetRoughCodePositionTransparency(float transparency) {
		if (roughCodePositionTransparency != transparency) {
			roughCodePositionTransparency = transparency;
			stateChanged = true;
		}
	}

	public void monitoredSetFlashTransparency(float transparency) {
		if (flashTransparency != transparency) {
			flashTransparency = transparency;
			stateChanged = true;
		}
	}

	public void monitoredSetRColor(float r, float g, float b) {
		if (rcolorR != r || rcolorG != g || rcolorB != b) {
			rcolorR = r;
			rcolorG = g;
			rcolorB = b;
			stateChanged = true;
		}
	}

	public void monitoredSetCodeAlreadyRecognized(boolean value) {
		if (mCodeAlreadyRecognized != value) {
			mCodeAlreadyRecognized = value;
			stateChanged = true;
		}
	}

	public void monitoredSetCodeNumber(String codeNumber) {
		if (!this.codeNumber.equals(codeNumber)) {
			this.codeNumber = codeNumber;
			stateChanged = true;
		}
	}

	public void monitoredSetCodeType(String codeType) {
		if (!this.codeType.equals(codeType)) {
			this.codeType = codeType;
			stateChanged = true;
		}
	}

	public void monitoredSetRMessage1(String message) {
		if (!mRMessage1.equals(message)) {
			mRMessage1 = message;
			stateChanged = true;
		}
	}

	public void monitoredSetRMessage2(String message) {
		if (!mRMessage2.equals(message)) {
			mRMessage2 = message;
			stateChanged = true;
		}
	}

	public void monitoredSetViewfinderMessage(String message) {
		if (!mViewfinderMessage.equals(message)) {
			mViewfinderMessage = message;
			stateChanged = true;
		}
	}
}
