/*
 * Checks that LegacyPortraitScanditSDKBarcodePicker decodes a camera preview frame. The test
 * places the picker in an activity, registers a recording listener on its overlay and fires the
 * surface callbacks. It then waits for the camera to preview, draws an EAN-13 code with ZXing into
 * a frame and feeds it through the shadow camera's preview callback, and finally compares the
 * listener's text and symbology with what was encoded.
 */
package com.zenberix.scanditsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.zenberix.scanditsdk.interfaces.ScanditSDKListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * A camera frame showing a barcode reaches the picker's listener as text and symbology. The
 * library's package is instrumented so that Robolectric turns the picker's System.loadLibrary
 * into a no-op.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenberix.scanditsdk")
public class ScanditPickerTest {

	public static class RecordingListener implements ScanditSDKListener {
		/**
		 * Hold the arguments of the last didScanBarcode call; both stay null if no barcode is
		 * reported.
		 */
		String barcode, symbology;

		@Override
		public void didScanBarcode(String barcode, String symbology) {
			this.barcode = barcode;
			this.symbology = symbology;
		}

		@Override
		public void didManualSearch(String entry) {
		}

		@Override
		public void didCancel() {
		}
	}

	@Test
	public void frameWithBarcodeReachesListener() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LegacyPortraitScanditSDKBarcodePicker picker = new LegacyPortraitScanditSDKBarcodePicker(activity, "");
		activity.setContentView(picker);
		RecordingListener listener = new RecordingListener();
		picker.getOverlayView().addListener(listener);
		picker.startScanning();

		SurfaceView surface = (SurfaceView) picker.getChildAt(0);
		// Robolectric's fake holder does not signal a surface by itself, so each registered
		// callback is given surfaceCreated by hand.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		Field cameraField = LegacyPortraitScanditSDKBarcodePicker.class.getDeclaredField("mCamera");
		cameraField.setAccessible(true);
		Camera camera = null;
		// Polls the private mCamera field up to 100 times, 50 ms apart (about 5 seconds), until a
		// camera is set and previewing; past that, camera may still be null.
		for (int i = 0; i < 100 && (camera == null || !shadowOf(camera).isPreviewing()); i++) {
			Thread.sleep(50);
			camera = (Camera) cameraField.get(picker);
		}
		shadowOf(Looper.getMainLooper()).idle();

		int width = picker.getCameraPreviewImageWidth();
		int height = picker.getCameraPreviewImageHeight();
		BitMatrix code = new MultiFormatWriter().encode("4006381333931", BarcodeFormat.EAN_13, width, height);
		// Luma plane of width*height bytes plus chroma of half that, as in NV21: for 640x480 that
		// is 460,800 bytes, 307,200 of them luma; 128 is neutral chroma.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int i = 0; i < width * height; i++) {
			// Byte i is column i % width, row i / width; set bits become black (0), others white
			// (255).
			frame[i] = code.get(i % width, i / width) ? (byte) 0 : (byte) 255;
		}
		shadowOf(camera).invokePreviewCallback(frame);

		assertEquals("4006381333931", listener.barcode);
		assertEquals("EAN13", listener.symbology);
	}
}
