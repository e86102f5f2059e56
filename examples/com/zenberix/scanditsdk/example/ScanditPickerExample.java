package com.zenberix.scanditsdk.example;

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
import com.zenberix.scanditsdk.LegacyPortraitScanditSDKBarcodePicker;
import com.zenberix.scanditsdk.interfaces.ScanditSDKListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The barcode picker at work under Robolectric. A host app puts the picker on its screen, listens
 * to it and starts scanning; the device (played here by the example) brings up the preview
 * surface, and the camera the picker opened delivers one frame showing an EAN-13 barcode, which
 * reaches the listener. Run alone with: mvn test -Dtest=ScanditPickerExample
 *
 * The library needs nothing of the app, so it runs in a plain Application. Robolectric makes
 * System.loadLibrary a no-op in the classes it instruments, so instrumenting the library's
 * package lets the picker's load of its native engine pass; the engine is the stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenberix.scanditsdk")
public class ScanditPickerExample {

	/**
	 * The picker calls its listeners by reflection, so a listener class must be public.
	 */
	public static class PrintingListener implements ScanditSDKListener {
		@Override
		public void didScanBarcode(String barcode, String symbology) {
			System.out.println("Scanned " + symbology + ": " + barcode);
		}

		@Override
		public void didManualSearch(String entry) {
		}

		@Override
		public void didCancel() {
		}
	}

	@Test
	public void scanOneFrame() throws Exception {
		// The host app's part. No application key is given: none is checked.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LegacyPortraitScanditSDKBarcodePicker picker = new LegacyPortraitScanditSDKBarcodePicker(activity, "");
		activity.setContentView(picker);
		picker.getOverlayView().addListener(new PrintingListener());
		picker.startScanning();

		// The device's part: the preview surface comes up, so the picker opens the camera on its
		// own thread; then the camera delivers a frame to the preview callback the picker set.
		SurfaceView surface = (SurfaceView) picker.getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		Camera camera = waitForPreview(picker);
		shadowOf(Looper.getMainLooper()).idle();

		byte[] frame = nv21Frame("4006381333931", BarcodeFormat.EAN_13,
				picker.getCameraPreviewImageWidth(), picker.getCameraPreviewImageHeight());
		shadowOf(camera).invokePreviewCallback(frame);
	}

	/**
	 * The camera the picker opened (the device's; the picker keeps it private), once its preview
	 * runs.
	 */
	static Camera waitForPreview(LegacyPortraitScanditSDKBarcodePicker picker) throws Exception {
		Field cameraField = LegacyPortraitScanditSDKBarcodePicker.class.getDeclaredField("mCamera");
		cameraField.setAccessible(true);
		for (int i = 0; i < 100; i++) {
			Camera camera = (Camera) cameraField.get(picker);
			if (camera != null && shadowOf(camera).isPreviewing()) {
				return camera;
			}
			Thread.sleep(50);
		}
		throw new IllegalStateException("the camera preview did not start");
	}

	/**
	 * A preview frame in NV21 (a luminance byte per pixel, then the colour plane at neutral) showing
	 * the barcode black on white across its middle.
	 */
	static byte[] nv21Frame(String contents, BarcodeFormat format, int width, int height) throws Exception {
		BitMatrix code = new MultiFormatWriter().encode(contents, format, width, height / 2);
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		int top = (height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					frame[(top + y) * width + x] = 0;
				}
			}
		}
		Arrays.fill(frame, width * height, frame.length, (byte) 128);
		return frame;
	}
}
