/*
 * Stand-in for the barcode picker's recognition engine, which is a native library that is not
 * available here. It decodes the NV21 camera frames it is given with ZXing (served library
 * com.google.zxing:core) and reports them in the form the picker reads: the result as
 * "<code>:symbology:<TYPE>" and the code's corners in preview-image pixels. Engine tuning ZXing
 * has no use for (hot spot, scan lines, EAN-128 tweaks, MSI Plessey, device information, scan
 * location) is accepted and not used.
 */
package com.zenberix.scanditsdk;

import android.location.Location;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class ScanditSDKBarcodeReader {

	private final MultiFormatReader mReader = new MultiFormatReader();
	private final Set<BarcodeFormat> mFormats = EnumSet.of(
			BarcodeFormat.EAN_13, BarcodeFormat.UPC_A, BarcodeFormat.EAN_8, BarcodeFormat.UPC_E,
			BarcodeFormat.CODE_39, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
			BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX);
	private boolean mInverseDetection = false;

	private Result mResult = null;
	private int[] mPosition = new int[8];

	public ScanditSDKBarcodeReader(File filesDir) {
	}

	public void setDeviceInformation(String filesDir, String appKey, String packageName, String deviceId,
									 String model, String platform, String osVersion) {
	}

	/**
	 * Decodes the luminance plane (the first lumaLength = width*height bytes of an NV21 frame).
	 * Afterwards the getters describe this frame: a code found, or none.
	 */
	public void processImage(byte[] nv21, int lumaLength, int width, int height) {
		mResult = null;
		if (mFormats.isEmpty()) {
			return;
		}
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.copyOf(mFormats));
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		mReader.setHints(hints);
		LuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
		try {
			mResult = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (NotFoundException e) {
			if (mInverseDetection) {
				try {
					mResult = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source.invert())));
				} catch (NotFoundException e2) {
					mResult = null;
				}
			}
		} finally {
			mReader.reset();
		}
		if (mResult != null) {
			mPosition = cornersOf(mResult.getResultPoints());
		}
	}

	/**
	 * Corners of the box around ZXing's result points: 0 top-left, 1 top-right, 2 bottom-left,
	 * 3 bottom-right, so 0 and 3 are opposite and 0 to 1 runs along the code.
	 */
	private static int[] cornersOf(ResultPoint[] points) {
		if (points == null || points.length == 0) {
			return new int[8];
		}
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (ResultPoint p : points) {
			if (p == null) {
				continue;
			}
			minX = Math.min(minX, p.getX());
			minY = Math.min(minY, p.getY());
			maxX = Math.max(maxX, p.getX());
			maxY = Math.max(maxY, p.getY());
		}
		return new int[] {(int) minX, (int) minY, (int) maxX, (int) minY, (int) minX, (int) maxY, (int) maxX, (int) maxY};
	}

	public boolean isBarcodeDecoded() {
		return mResult != null;
	}

	/**
	 * ZXing only locates a code by decoding it, so present and possibly close mean decoded here.
	 */
	public boolean isBarcodePresent() {
		return mResult != null;
	}

	public boolean isBarcodePossiblyClose() {
		return mResult != null;
	}

	/**
	 * Blur measure from 0 (sharp) to 100. ZXing has none, so this is always 0, and autofocus is
	 * only triggered by a tap on the preview.
	 */
	public int imageBlur() {
		return 0;
	}

	public String fetchResult() {
		if (mResult == null) {
			return null;
		}
		return mResult.getText() + ":symbology:" + symbologyOf(mResult.getBarcodeFormat());
	}

	private static String symbologyOf(BarcodeFormat format) {
		switch (format) {
			case EAN_13: return "EAN13";
			case UPC_A: return "UPC12";
			case EAN_8: return "EAN8";
			case UPC_E: return "UPCE";
			case CODE_39: return "CODE39";
			case CODE_128: return "CODE128";
			case ITF: return "ITF";
			case QR_CODE: return "QR";
			case DATA_MATRIX: return "DATAMATRIX";
			default: return format.name();
		}
	}

	public int[] getExactPositionOfFinalBarcode() {
		return mPosition;
	}

	public int[] getRoughCodePosition() {
		return mPosition;
	}

	public boolean isRecognitionEngineReady() {
		return true;
	}

	public void resetEngine() {
		mResult = null;
		mPosition = new int[8];
	}

	public void tryingToDealloc(int reason) {
	}

	public boolean canDealloc() {
		return true;
	}

	public void deallocRecognitionEngine() {
		resetEngine();
	}

	private void enable(boolean enabled, BarcodeFormat... formats) {
		for (BarcodeFormat format : formats) {
			if (enabled) {
				mFormats.add(format);
			} else {
				mFormats.remove(format);
			}
		}
	}

	public void enableEan13Upc12(boolean enabled) { enable(enabled, BarcodeFormat.EAN_13, BarcodeFormat.UPC_A); }
	public void enableEan8(boolean enabled) { enable(enabled, BarcodeFormat.EAN_8); }
	public void enableUpce(boolean enabled) { enable(enabled, BarcodeFormat.UPC_E); }
	public void enableCode39(boolean enabled) { enable(enabled, BarcodeFormat.CODE_39); }
	public void enableEan128(boolean enabled) { enable(enabled, BarcodeFormat.CODE_128); }
	public void enableItf(boolean enabled) { enable(enabled, BarcodeFormat.ITF); }
	public void enableQR(boolean enabled) { enable(enabled, BarcodeFormat.QR_CODE); }
	public void enableDataMatrix(boolean enabled) { enable(enabled, BarcodeFormat.DATA_MATRIX); }

	public void enableInverseDetection(boolean enabled) {
		mInverseDetection = enabled;
	}

	// ZXing reads neither Micro Data Matrix nor MSI Plessey, and always looks for 2D codes.
	public void enableMicroDataMatrix(boolean enabled) { }
	public void enableMsiPlessey(boolean enabled) { }
	public void setMsiPlesseyChecksumType(int checksumType) { }
	public void force2dRecognition(boolean enabled) { }

	public void setHotSpot(float x, float y) { }
	public void setSharpScanlineOffset(int offset) { }
	public void setSharpScanlineAmount(int amount) { }
	public void setEan128Certainty(int certainty) { }
	public void setEan128OversizeOfBlackBars(int oversize) { }
	public void setScanLocation(Location location) { }
}
