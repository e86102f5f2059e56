/*
 * Stand-in for the library's newer camera picker, which is not available here (it drives the
 * camera together with the native recognition engine). Only the overlay in gui/standard names it,
 * for its torch and camera-switch buttons, and nothing here constructs that overlay. It answers
 * from the device's camera list (android.hardware.Camera) and opens no camera itself, so it has
 * no torch to switch.
 */
package com.zenberix.scanditsdk;

import android.hardware.Camera;

public class ScanditSDKBarcodePicker {

	private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

	public boolean isTorchBeingSet() {
		return false;
	}

	public boolean hasTorch() {
		return false;
	}

	public void setTorch(boolean on) {
	}

	public boolean isCameraBeingStarted() {
		return false;
	}

	public int getCameraFacingDirection() {
		return mCameraFacing;
	}

	public boolean supportsCameraFacing(int cameraFacing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == cameraFacing) {
				return true;
			}
		}
		return false;
	}

	public boolean changeCameraFacing(int cameraFacing) {
		if (!supportsCameraFacing(cameraFacing)) {
			return false;
		}
		mCameraFacing = cameraFacing;
		return true;
	}
}
