/*
 * Gathers device facts and chooses camera preview settings: frame rate, pixel format and preview
 * size. Supported and chosen values are recorded in the shared diagnostics object along the way.
 * Each chooser reads the camera's parameters, falls back to a fixed value when reading fails, and
 * picks from the supported list with the private helpers below. A few model-name checks steer
 * focus, torch and size choices.
 */
package com.zenberix.scanditsdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.util.List;

public class ScanditSDKDeviceInfo {
	
	/**
	 * Ignores its argument and returns the running platform's API level.
	 */
	public static int getOSVersion(int which) {
		return android.os.Build.VERSION.SDK_INT;
	}

    /**
     * Returns true only on API 9 or later, with an extra-large screen layout and one of the listed
     * density buckets. The context is cast to Activity, so any other kind of context throws
     * ClassCastException once the screen is extra-large.
     */
    public static boolean isTabletDevice(Context context) {
		boolean device_large = false;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			device_large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
			if(device_large) {
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
				if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
						|| metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
						|| metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
						|| metrics.densityDpi == DisplayMetrics.DENSITY_TV
						|| metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
						return true;
				}
			}
		}
		return false;
	}	
	
	/**
	 * Returns -1 when the parameters cannot be read or the list is null or empty. Otherwise it
	 * takes the highest rate not above 15, and failing that the highest up to 1000. Example: [10,
	 * 24, 30] gives 10, and [24, 30] gives 30.
	 */
	protected static int determinePreviewFrameRate(Camera c) {
		int numberOfFrameRates = 0;
		List<Integer> frameRates = null;
		try {
			Camera.Parameters p = c.getParameters();
			frameRates = p.getSupportedPreviewFrameRates();
			if (frameRates != null) {
				numberOfFrameRates = frameRates.size();
			}
			else
				return -1;
		}
		catch(Exception weTriedException) {
			return -1;
		}
		
		ScanditSDKDiagnostics diagnosticHandler = ScanditSDKDiagnostics.getInstance();
		int[] rates = new int[numberOfFrameRates];
		for(int i = 0; i < numberOfFrameRates; ++i) {
			rates[i] = frameRates.get(i);
		}
		diagnosticHandler.addValue("supported frame rates", rates);
		
		if(frameRates == null || frameRates.size() == 0) {
			return -1;
		}

		int bestHighFrameRate = 15;
		int index = getIndexOfHighestImageFrameRate(frameRates, bestHighFrameRate);
		if(index >= 0) {
			return frameRates.get(index);
		}
		
		bestHighFrameRate = 1000;
		index = getIndexOfHighestImageFrameRate(frameRates, bestHighFrameRate);
		if(index >= 0) {
			return frameRates.get(index);
		}
		
		// no usable rate in the list, fall back to 15 fps
		return 15;
	}
		
	/**
	 * Supported formats are fetched through reflection. If that call or reading the parameters
	 * throws, NV21 is assumed and the exception goes to diagnostics. An empty list, or one without
	 * NV21, gives -1; otherwise the result is NV21.
	 */
	protected static int determinePreviewFormat(Camera c) {

		ScanditSDKDiagnostics diagnosticHandler = ScanditSDKDiagnostics.getInstance();
		List<Integer> tmpFormats;
		int numberOfFormats = 0;
		Integer[] formats;
		try {
			Camera.Parameters p = c.getParameters();
			try {
				Method m = p.getClass().getMethod("getSupportedPreviewFormats", null);
				tmpFormats = (List<Integer>) m.invoke(p, null);
				numberOfFormats = tmpFormats.size();
				formats = new Integer[numberOfFormats];
				tmpFormats.toArray(formats);
			}
			catch(Exception err) {
				diagnosticHandler.addException("camera preview format method failed", err);
				err.printStackTrace();
				return ImageFormat.NV21;
			}
		}
		catch(Exception err) {
			diagnosticHandler.addException("camera parameters method failed", err);
			err.printStackTrace();
			return ImageFormat.NV21;
		}

		if(numberOfFormats == 0) {
			diagnosticHandler.addException("camera preview format list empty.", new Exception("ImageFormat.NV21 is not supported - not an exception thrown by Android"));
			return -1;
		}

		boolean containsNV21 = false;
		String[] formats_str = new String[numberOfFormats];
		for(int i = 0; i < numberOfFormats; ++i) {
			if(formats[i].intValue() == ImageFormat.NV21)
				containsNV21 = true;
			formats_str[i] = formats[i].toString();
		}
		diagnosticHandler.addValue("supported frame formats", formats_str);

		if(containsNV21) {
			return ImageFormat.NV21;
		}
		diagnosticHandler.addException("image format nv21 not supported", new Exception("ImageFormat.NV21 is not supported - not an exception thrown by Android"));
		return -1;
	}
	

	/**
	 * Returns 320x240 when the supported sizes cannot be read, including when the list comes back
	 * null, since size() then throws. After a successful read the result is reset to 0x0, and an
	 * empty list returns that. The same array is both recorded and returned.
	 */
	protected static int[] determinePreviewResolutionToUse(Camera c, int screenWidth, int screenHeight) {
		int[] res = {320, 240};
		
		ScanditSDKDiagnostics diagnosticHandler = ScanditSDKDiagnostics.getInstance();
		int[] screenRes = {screenWidth, screenHeight};
		diagnosticHandler.addValue("screen resolution", screenRes);
		
		List<Camera.Size> resolutions = null;
		Camera.Size[] resolutions_a = null;
		int numberOfResolutions = 0;
		try {
			Camera.Parameters p = c.getParameters();
			Method m = p.getClass().getMethod("getSupportedPreviewSizes", null);
			resolutions = (List<Camera.Size>) m.invoke(p, null);
	
			numberOfResolutions = resolutions.size();
			resolutions_a = new Camera.Size[numberOfResolutions];
			resolutions.toArray(resolutions_a);
			
			int[][] resolutions_array = new int[numberOfResolutions][2];
			for(int i = 0; i < numberOfResolutions; ++i) {
				resolutions_array[i][0] = resolutions_a[i].width;
				resolutions_array[i][1] = resolutions_a[i].height;
			}
			diagnosticHandler.addValue("supported resolutions", resolutions_array);
		}
		catch(Exception err) {
			err.printStackTrace();
			diagnosticHandler.addValue("selected resolution", res);
			return res;
		}

		
		res[0] = res[1] = 0;
		if(resolutions == null)
		{
			diagnosticHandler.addValue("selected resolution", res);
			return res;
		}
		
		if(resolutions.size() == 0) {
			diagnosticHandler.addValue("selected resolution", res);
			return res;
		}

		int index = getIndexOfBestFittingImageHeightResolution(resolutions_a, screenWidth, screenHeight);
		if(index < 0) {
			diagnosticHandler.addValue("selected resolution", res);
			return res;
		}
		
		res[0] = resolutions_a[index].width;
		res[1] = resolutions_a[index].height;
		diagnosticHandler.addValue("selected resolution", res);
		return res;
	}

	/**
	 * Returns the index of the largest rate from 1 to maxFrameRate, taking the first one on ties,
	 * or -1 if none lies in that range.
	 */
	private static int getIndexOfHighestImageFrameRate(List<Integer> frameRates, int maxFrameRate) {
		int bestFrameRate = 0;
		int bestIndex = -1;
		for(int i = 0; i < frameRates.size(); ++i) {
			if(frameRates.get(i) > bestFrameRate && frameRates.get(i) <= maxFrameRate) {
				bestFrameRate = frameRates.get(i);
				bestIndex = i;
			}
		}
		return bestIndex;
	}

	/**
	 * Aspect ratios are taken as long side over short side, so orientation does not matter.
	 * Example: screen 1280x800 gives 1.6. 640x480 (difference 0.267) is taken first. 1280x720
	 * (difference 0.178) then wins on area. 800x480 (difference 0.067) loses, since 0.367 is not
	 * below 0.178 and its area is smaller. Returns 0 when nothing qualifies, so the first listed
	 * size is used.
	 */
	@SuppressWarnings("deprecation")
	private static int getIndexOfBestFittingImageHeightResolution(Camera.Size[] resolutions, int screenWidth, int screenHeight) {

		float previewAspectRatio = 0.0f;
		if(screenWidth > screenHeight) {
			previewAspectRatio = (float)screenWidth / (float)screenHeight;
		}
		else {
			previewAspectRatio = (float)screenHeight / (float)screenWidth;
		}

		int bestPreviewArea = 0;
		int bestIndex = -1;
		float minDiffBetweenPreviewAspectRatio = 1.0f;
		for(int i = 0; i < resolutions.length; ++i) {
			float localPreviewAspectRatio = 0.0f;
			if(resolutions[i].width > resolutions[i].height) {
				localPreviewAspectRatio = (float)resolutions[i].width / (float)resolutions[i].height;
			}
			else {
				localPreviewAspectRatio = (float)resolutions[i].height / (float)resolutions[i].width;
			}

			int width = Math.max(resolutions[i].width, resolutions[i].height);
			int height = Math.min(resolutions[i].width, resolutions[i].height);
			float newRatio = Math.abs(previewAspectRatio - localPreviewAspectRatio);
			int area = resolutions[i].width * resolutions[i].height;
			// prefer a clearly closer aspect ratio, or a similar one with more pixels
			if(newRatio + 0.3 < minDiffBetweenPreviewAspectRatio ||
				(newRatio < minDiffBetweenPreviewAspectRatio + 0.1 && area > bestPreviewArea)) {
				// Only sizes whose long side is at most 1280 and short side at most 720 qualify;
				// on two specific device models one width is also skipped.
				if(width <= 1280 && height <= 720) {
					if (android.os.Build.MODEL.equals("XT890") && width == 1024)
						continue;
					if (android.os.Build.MODEL.equals("HTC Desire") && width == 1280)
						continue;
					bestIndex = i;
					// The stored difference can rise by up to 0.1 when a larger area wins, which
					// loosens the comparisons for later sizes.
					minDiffBetweenPreviewAspectRatio = newRatio;
					bestPreviewArea = area;
				}
			}
		}

		if(bestIndex < 0) {
			return 0;
		}

		return bestIndex;
	}

	/**
	 * Returns true when the device model name matches any of the three listed patterns.
	 */
	public static boolean shouldUseAlternateFocusStrategy() {
		return android.os.Build.MODEL.contains("HTC One")
                || android.os.Build.MODEL.startsWith("HTC_PN071")
                || android.os.Build.MODEL.equals("SAMSUNG-SGH-I547");
	}

	/**
	 * Returns true on every device, with no model check.
	 */
	public static boolean shouldRestartCameraOnTorchSwitch() {
		return true;
	}

}
