/*
 * Implements a portrait Android barcode scanning view that places a camera SurfaceView under an
 * overlay view, feeds preview frames to a native barcode reader and passes each frame's outcome to
 * the overlay through a shared scan-state object. The constructor loads the native library, copies
 * raw resources and gets the reader. Scanning starts only once the surface exists: a background
 * thread then opens and configures the camera and registers this view as the preview callback.
 * Each frame goes through performRecognition, which decodes, converts engine coordinates to
 * overlay pixels in updateScanStateInformation and may request autofocus. A Handler shows dialogs
 * and sizes the subviews to the preview aspect ratio, and stopScanning waits for the camera thread
 * before releasing the camera.
 */
package com.zenberix.scanditsdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zenberix.scanditsdk.analytics.LocationHub;
import com.zenberix.scanditsdk.analytics.LocationHubListener;
import com.zenberix.scanditsdk.deprecated.gui.standard.ScanditSDKOverlayView;
import com.zenberix.scanditsdk.interfaces.ScanditSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own surface, autofocus, preview-frame and location listener, so all camera and
 * location events land on the fields of this one instance.
 */
public class LegacyPortraitScanditSDKBarcodePicker extends RelativeLayout implements ScanditSDK, SurfaceHolder.Callback, Camera.AutoFocusCallback, Camera.PreviewCallback, LocationHubListener {

	/**
	 * Minimum number of scan-state frames since the last autofocus request before
	 * shouldAFBeTriggered may request again while no code is in view.
	 */
	private static final int AUTOFOCUS_FRAME_TRIGGER_THRESHOLD = 12;
	private static final String DATA_TABLE_FILES_PREFIX = "zenberix";
	/**
	 * Name given to System.loadLibrary in initializeRecognitionEngine; if no native library of
	 * this name is packaged, the constructor throws.
	 */
	private static final String SCANDIT_SDK_SHARED_LIBRARY_NAME = "scanditsdk-android-3.5.3";

	private final String mAppKey;
	private final String mPlatformAppId;
	/**
	 * Android ID or its fixed fallback; only its SHA-1 hex digest is handed to the reader.
	 */
	private final String mDeviceId;
	/**
	 * One of the LOCATION_* modes; only LOCATION_IF_AVAILABLE makes the frame paths poll for a
	 * location, and LOCATION_NONE makes setScanLocation drop every location.
	 */
	private int mLocationGathering;
	/**
	 * Location that arrived before the reader existed; initializeRecognitionEngine replays it and
	 * clears it.
	 */
	private Location mQueuedLocation = null;
	/**
	 * Time in milliseconds of the last location poll; a new poll needs more than 10000 ms since
	 * this value, so at most one poll every ten seconds.
	 */
	private long mLastLocationPoll = 0;

	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private Camera mCamera;

	/**
	 * Single preview buffer sized in initCamera on API level 8 and above; it is handed back to the
	 * camera after each frame, so frames are delivered one at a time.
	 */
	private byte[] mPreviewBuffer;
	/**
	 * Holds the array reference passed to performRecognition, not a copy; with buffered callbacks
	 * it is the same array the camera refills on the next frame.
	 */
	private byte[] mLastPreviewImageData;
	private ScanditSDKScanState mScanState;
	/**
	 * Queued symbology flags: null means nothing pending, while a value means the setter ran
	 * before a reader existed and initializeRecognitionEngine must apply it once.
	 */
	private Boolean mQueuedEan13AndUpc12Enabled = null;
	private Boolean mQueuedEan8Enabled = null;
	private Boolean mQueuedUpceEnabled = null;
	private Boolean mQueuedCode39Enabled = null;
	private Boolean mQueuedCode128Enabled = null;
	private Boolean mQueuedItfEnabled = null;
	/**
	 * Set when a hot spot height arrives before the preview height is known; initCamera reapplies
	 * the stored height once the preview size is set.
	 */
	private boolean mHotSpotHeightBuffered = false;
	/**
	 * Once true the ADJUST message leaves the subviews alone, so only the first preview size is
	 * used for resizing.
	 */
	private boolean mAdjustedSubviewDimensions = false;

	private ScanditSDKBarcodeReader mBarcodeReader = null;
	/**
	 * True while frames should be decoded; onPreviewFrame ignores frames while false, and
	 * startScanning returns early while true.
	 */
	private boolean mRecognitionRunning = false;
	private byte[] mImageDataOfFirstRecognition;
	private int mPreviewImageWidth;
	private int mPreviewImageHeight;
	/**
	 * Cleared when a frame is shorter than width*height bytes; nothing in this class sets it back,
	 * so from then on every frame is skipped.
	 */
	private boolean mImageDataOk = true;

	/**
	 * True while an autofocus request is outstanding; onAutoFocus and reset clear it so that a new
	 * request can be made.
	 */
	private boolean mAfEnabled = false;
	/**
	 * Scan-state counter value at the last autofocus request, used by shouldAFBeTriggered to count
	 * frames since then.
	 */
	private int mCounterAfLastEnabled = 0;
	private ScanditSDKOverlayView mOverlayView;
	private boolean mHasTorch = false;
	/**
	 * Wanted torch state; initCamera applies it whenever the camera is configured, which is how it
	 * survives a camera restart.
	 */
	private boolean mTorchOn = false;
	/**
	 * Guard that blocks overlapping setTorch calls; it stays set until the switch completes,
	 * either at the end of setTorch or when the camera thread finishes.
	 */
	private boolean mSetTorchActive = false;


	// Location gathering modes
	public final static int LOCATION_IF_AVAILABLE = 1;
	public final static int LOCATION_FORCED = 2;
	public final static int LOCATION_NONE = 0;

	// Handler message codes
	public final static int SHOW = 1;
	public final static int HIDE = 2;
	public final static int FAILED = 3;
	public final static int ADJUST = 4;
	public final static int FAILED_PREVIEW = 5;

	/**
	 * This thread initializes and starts up the camera, in order to free
	 * resources as soon as possible for the GUI.
	 */
	private CameraInitThread mCameraInitThread = null;
	/**
	 * This flag indicates if the camera init thread has finished initializing
	 * and probably started up the camera. If the camera has been stopped, this
	 * flag indicates if the shutting down the camera has finished yet.
	 */
	private boolean mInitThreadFinished = false;
	private boolean mSurfaceCreated = false; // indicates that the surface view
												// has been created, but the
												// application could also be
												// resumed from an pause status.
	private boolean mStartScanningOnSurfaceCreated = false; // indicates if scanning should be started when the next surface creation notification is received
	
	/**
	 * Non-null only between a SHOW and a HIDE message, which keeps repeated SHOW messages from
	 * stacking several progress dialogs.
	 */
	private ProgressDialog mProgressDialog = null;
	/**
	 * Created on the thread that constructs the picker, so dialogs and layout changes posted by
	 * the camera thread run on that thread's looper rather than on the camera thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The literal 1 is the SHOW code that the retry loop in startCamera sends.
			if (msg.what == 1) {
				if (mProgressDialog == null) {
					mProgressDialog = ProgressDialog.show(getContext(), "Waiting for Camera", "Media server died, waiting for it to restart...", true, false);
				}
			} else if (msg.what == HIDE) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			} else if (msg.what == FAILED) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
				alertDialogBuilder.setTitle("Camera Error");
				alertDialogBuilder.setMessage("The device failed to give access to the camera.");
				alertDialogBuilder.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else if (msg.what == ADJUST) {
				// Runs at most once per picker, since the flag stays set after the first resize.
				if (!mAdjustedSubviewDimensions) {
					int wantedHeight;
					int wantedWidth;
					// In portrait the preview's width lies along the view's height, so ratios pair
					// view height with preview width; e.g. a 720x1280 view and a 640x480 preview
					// give heightRatio 2.0 and widthRatio 1.5.
					if(getHeight()>getWidth()) {
						float heightRatio = (float)getHeight()/(float)mPreviewImageWidth;
						float widthRatio = (float)getWidth()/(float)mPreviewImageHeight;
						int wantedWidthAux = mPreviewImageWidth;
						int wantedHeightAux = mPreviewImageHeight;
						// The smaller ratio wins so the scaled preview fits in the view; in the
						// example 1.5 < 2.0 gives width 720 and height 640*1.5 = 960, already a
						// multiple of 8.
						if(widthRatio<heightRatio) {
							wantedWidth = getWidth();
							wantedHeight = (int)(wantedWidthAux*widthRatio);
							int rest = wantedHeight % 8;
							wantedHeight = wantedHeight - rest;		//make height a multiple of 8
							// Rounding down to a multiple of 8 could reach 0 for a very small
							// view, so each dimension is floored at 16 pixels.
							if(wantedHeight<16) {
								wantedHeight = 16;
							}
						} else {
							wantedHeight = getHeight();
							wantedWidth = (int)(wantedHeightAux*heightRatio);
							int rest = wantedWidth % 8;
							wantedWidth = wantedWidth - rest;		//make width a multiple of 8
							if(wantedWidth<16) {
								wantedWidth = 16;
							}
						}
					} else {
						float heightRatio = (float)getHeight()/(float)mPreviewImageHeight;
						float widthRatio = (float)getWidth()/(float)mPreviewImageWidth;
						int wantedWidthAux = mPreviewImageWidth;
						int wantedHeightAux = mPreviewImageHeight;
						if(widthRatio<heightRatio) {
							wantedWidth = getWidth();
							wantedHeight = (int)(wantedHeightAux*widthRatio);
							int rest = wantedHeight % 8;
							wantedHeight = wantedHeight - rest;		//make height a multiple of 8
							if(wantedHeight<16) {
								wantedHeight = 16;
							}
						} else {
							wantedHeight = getHeight();
							wantedWidth = (int)(wantedWidthAux*heightRatio);
							int rest = wantedWidth % 8;
							wantedWidth = wantedWidth - rest;		//make width a multiple of 8
							if(wantedWidth<16) {
								wantedWidth = 16;
							}
						}
					}
					// Both subviews get the same centered size so that overlay drawing lines up
					// with the visible preview.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(wantedWidth,wantedHeight);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					mSurfaceView.setLayoutParams(layoutParams);
					mOverlayView.setLayoutParams(layoutParams);
					mAdjustedSubviewDimensions = true;
				}
			} else if (msg.what == FAILED_PREVIEW) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
				alertDialogBuilder.setTitle("Camera Error");
				alertDialogBuilder.setMessage("The camera failed to start the preview.");
				alertDialogBuilder.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		}
	};



	/**
	 * Same as the two-argument constructor; the class argument is ignored.
	 */
	public LegacyPortraitScanditSDKBarcodePicker(Context context,
												 Class<?> ignoredClass,
												 String AppKey) {
		this(context, AppKey);
	}

	/**
	 * Builds the picker: the reader is requested here, before any camera exists, while the camera
	 * itself is opened only after startScanning once the surface is ready.
	 */
	public LegacyPortraitScanditSDKBarcodePicker(Context context, String AppKey) {
		super(context);

		this.mAppKey = AppKey;

		// Initialize the diagnostics singleton and clean potentially stored logs.
		ScanditSDKDiagnostics.getInstance().clean();

		this.mPlatformAppId = context.getPackageName();

		String androidAppId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// A missing ID, or one shorter than 16 characters, is replaced by a fixed 16-character
		// fallback.
		if (androidAppId == null || androidAppId.length() < 16) {
			androidAppId = "0000000000000000";
		}
		this.mDeviceId = androidAppId;

		this.mLocationGathering = LOCATION_IF_AVAILABLE;

		// initialization:
		// should happen only if necessary in order to be more efficient when
		// the decoding happens in a different multiple instance of the picker
		ArrayList<Integer> resourceFilesWithHashNames = getRawResourceIDsForFilesWithNamePrefix(DATA_TABLE_FILES_PREFIX);
		initializeRecognitionEngine(resourceFilesWithHashNames, false);

		this.mSurfaceView = new SurfaceView(context);
		this.mSurfaceHolder = this.mSurfaceView.getHolder();
		// The pre-API-11 camera preview needs a push-buffer surface; later platform versions
		// ignore this type.
		this.mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// Registering this view as the holder callback drives the lifecycle: surfaceCreated may
		// start scanning and surfaceDestroyed stops it.
		this.mSurfaceHolder.addCallback(this);

		this.mScanState = new ScanditSDKScanState();

		this.mRecognitionRunning = false;
		this.mImageDataOfFirstRecognition = null;
		this.mPreviewImageWidth = 0;
		this.mPreviewImageHeight = 0;
		this.mOverlayView = new ScanditSDKOverlayView(context, this, 300);

		// The surface is added first so that the overlay is drawn above the preview.
		addView(this.mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(this.mOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public ScanditSDKOverlayView getOverlayView() {
		return this.mOverlayView;
	}

	/**
	 * Resets the scanner so that it has no memory of past actions!
	 */
	public void reset() {
		// Needs a non-null reader; startScanning calls this before each run, and clearing
		// mAfEnabled allows a fresh autofocus request.
		this.mBarcodeReader.resetEngine();
		this.mScanState.reset();
		this.mOverlayView.resetGUI();
		this.mImageDataOfFirstRecognition = null;
		this.mAfEnabled = false;
	}

	public static void cleanup() {
		// Discards the shared globals instance that holds hot spot and viewfinder settings for all
		// pickers.
		ScanditSDKGlobals.deleteInstance();
	}

	/**
	 * Returns the camera preview image of the first decoding since scanning
	 * was started or the picker was reset.
	 *
	 * @return The camera preview image of the first decoding, or null if there was none.
	 */
	@Override
	public byte[] getCameraPreviewImageOfFirstBarcodeRecognition() {
		return this.mImageDataOfFirstRecognition;
	}

	@Override
	public byte[] getMostRecentCameraPreviewImage() {
		return this.mLastPreviewImageData;
	}

	@Override
	public int getCameraPreviewImageWidth() {
		return this.mPreviewImageWidth;
	}

	@Override
	public int getCameraPreviewImageHeight() {
		return this.mPreviewImageHeight;
	}

	public boolean isScanning() {
		return this.mRecognitionRunning;
	}

	@Override
	public void startScanning() {
		// A second call while scanning does nothing.
		if (this.mRecognitionRunning) {
			return;
		}
		// Without a surface the camera has nowhere to draw, so the request is remembered and
		// surfaceCreated calls this method again.
		if (this.mSurfaceCreated) {
			// A camera thread still running from an earlier start is kept rather than starting a
			// second one; the thread clears this field when it finishes.
			if(this.mCameraInitThread == null) {
				this.mCameraInitThread = new CameraInitThread();
				this.mCameraInitThread.start();
			}
			reset();
			// Set before the camera is open; frames only arrive after initCamera registers the
			// callback, so no frame is handled too early.
			this.mRecognitionRunning = true;
			this.mOverlayView.setCameraRunning(true);
		} else {
			this.mStartScanningOnSurfaceCreated = true;
		}
	}
	
	public void stopScanning() {
		// Clearing the deferred-start flag first keeps a later surfaceCreated from restarting a
		// scan the caller stopped.
		this.mStartScanningOnSurfaceCreated = false;
		if(this.mBarcodeReader!=null && this.mRecognitionRunning) {
			// Polls every 200 ms until the camera thread reports done, so the camera is not
			// released while it is still being opened or configured; the calling thread blocks
			// meanwhile.
			while (!this.mInitThreadFinished) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {}
			}
			this.mOverlayView.setCameraRunning(false);
			this.mOverlayView.setCameraInitialized(false);
			this.mRecognitionRunning = false;
			// The preview is stopped and the callback removed before release, so no frame reaches
			// a released camera; the API-level split matches how initCamera registered the
			// callback.
			if (this.mCamera != null) {
				this.mCamera.stopPreview();
				if (Build.VERSION.SDK_INT < 8) {
					this.mCamera.setPreviewCallback(null);
				} else {
					this.mCamera.setPreviewCallbackWithBuffer(null);
				}
				this.mCamera.release();
				this.mCamera = null;
			}
			// Dropping the buffer makes initCamera allocate a fresh one on the next start.
			this.mPreviewBuffer = null;
		}
	}

	@Override
	public void setScanningHotSpot(float x, float y) {
		// Stored in the globals first so that initCamera can reapply the hot spot after a camera
		// restart, then forwarded to the reader if one exists.
		ScanditSDKGlobals globals = ScanditSDKGlobals.getInstance(getContext());
		globals.setScanningHotSpotX(x);
		globals.setScanningHotSpotY(y);
		if(this.mBarcodeReader!=null) {
			this.mBarcodeReader.setHotSpot(x, y);
		}
	}
	
	@Override
	public void setScanningHotSpotHeight(float hotSpotHeight) {
		// A value outside the range is dropped without being stored anywhere.
		if(hotSpotHeight < 0.0 || hotSpotHeight > 0.5) {	//hotSpotHeight needs to be in [0; 0.5]
			return;
		}
		ScanditSDKGlobals globals = ScanditSDKGlobals.getInstance(getContext());
		globals.setScanningHotSpotHeight(hotSpotHeight);

		if (this.mBarcodeReader == null) {
			return;
		}
		// Before initCamera sets the preview size the spacing cannot be computed, so the request
		// is flagged and later replayed from the stored globals value.
		if (this.mPreviewImageHeight <= 0) {
			this.mHotSpotHeightBuffered = true;
		} else {
			// Spacing is the hot spot height in preview rows; e.g. 0.25 of 480 rows gives 120.
			int spacing = (int)(mPreviewImageHeight * hotSpotHeight);	//sharp scanning spacing

			int maxSharpAmount = globals.getMaxSharpScanlineAmount();

			// Small spacings use every row: with a maximum of 9 and spacing 5, offset 1 and amount
			// 5. Larger ones spread the maximum line count over the spacing: spacing 120 gives
			// offset 120/8 = 15 with 9 lines.
			if(spacing<=maxSharpAmount) {
				this.mBarcodeReader.setSharpScanlineOffset(1);
				this.mBarcodeReader.setSharpScanlineAmount(spacing);
			} else {
				int testOffset = spacing/(maxSharpAmount-1);
				this.mBarcodeReader.setSharpScanlineOffset(testOffset);
				this.mBarcodeReader.setSharpScanlineAmount(maxSharpAmount);
			}
		}
	}

	@Override
	public void ignorePreviewAspectRatio() {
		// Marks the resize as done, so the subviews keep filling the layout; it only has effect if
		// called before the ADJUST message is handled.
		this.mAdjustedSubviewDimensions = true;
	}

	@Override
	public void set1DScanningEnabled(boolean enabled) {
		// Goes through the individual setters, so each queued flag is stored separately when no
		// reader exists yet.
		this.setEan13AndUpc12Enabled(enabled);
		this.setEan8Enabled(enabled);
		this.setUpceEnabled(enabled);
		this.setCode39Enabled(enabled);
		this.setCode128Enabled(enabled);
		this.setItfEnabled(enabled);
		this.setMsiPlesseyEnabled(enabled);
	}
	
	@Override
	public void set2DScanningEnabled(boolean enabled) {
		this.setQrEnabled(enabled);
		this.setDataMatrixEnabled(enabled);
	}

	@Override
	public void setEan13AndUpc12Enabled(boolean enabled) {
		// Forwards to the reader when present, or stores the value for initializeRecognitionEngine
		// to replay; the other queued setters below follow the same pattern.
		if (this.mBarcodeReader != null) {
			this.mBarcodeReader.enableEan13Upc12(enabled);
		}
		else {
			this.mQueuedEan13AndUpc12Enabled = enabled;
		}
	}

	@Override
	public void setEan8Enabled(boolean enabled) {
		if (this.mBarcodeReader != null) {
			this.mBarcodeReader.enableEan8(enabled);
		} 
		else {
			this.mQueuedEan8Enabled = enabled;
		}
	}

	@Override
	public void setUpceEnabled(boolean enabled) {
		if (this.mBarcodeReader != null) {
			this.mBarcodeReader.enableUpce(enabled);
		}
		else {
			this.mQueuedUpceEnabled = enabled;
		}
	}

	@Override
	public void setCode39Enabled(boolean enabled) {
		if (this.mBarcodeReader != null) {
			this.mBarcodeReader.enableCode39(enabled);
		}
		else {
			this.mQueuedCode39Enabled = enabled;
		}
	}

	@Override
	public void setCode128Enabled(boolean enabled) {
		if (this.mBarcodeReader != null) {
			// Code 128 is switched through the reader's enableEan128 call.
			this.mBarcodeReader.enableEan128(enabled);
		}
		else {
			this.mQueuedCode128Enabled = enabled;
		}
	}

	@Override
	public void setItfEnabled(boolean enabled) {
		if (this.mBarcodeReader != null) {
			this.mBarcodeReader.enableItf(enabled);
		}
		else {
			this.mQueuedItfEnabled = enabled;
		}
	}

	@Override
	public void setQrEnabled(boolean enabled) {
		this.mBarcodeReader.enableQR(enabled);
	}

	@Override
	public void setDataMatrixEnabled(boolean enabled) {
		this.mBarcodeReader.enableDataMatrix(enabled);
	}

	@Override
	public void setMsiPlesseyEnabled(boolean enabled) {
		this.mBarcodeReader.enableMsiPlessey(enabled);
	}

	@Override
	public void setMsiPlesseyChecksumType(int checksumType) {
		this.mBarcodeReader.setMsiPlesseyChecksumType(checksumType);
	}

	@Override
	public void setInverseRecognitionEnabled(boolean enabled) {
		if (this.mBarcodeReader != null) {
			this.mBarcodeReader.enableInverseDetection(enabled);
		}
	}

	@Override
	public void setMicroDataMatrixEnabled(boolean enabled) {
		// Enabling also forces 2D recognition and turns on regular Data Matrix; disabling turns
		// off forced 2D and the micro variant but leaves regular Data Matrix unchanged.
		this.force2dRecognition(enabled);

		if (this.mBarcodeReader != null) {
			if (enabled) {
				this.mBarcodeReader.enableDataMatrix(enabled);
			}
			this.mBarcodeReader.enableMicroDataMatrix(enabled);
		}
	}

	@Override
	public void force2dRecognition(boolean enabled) {
		if (this.mBarcodeReader != null) {
			this.mBarcodeReader.force2dRecognition(enabled);
		}
	}

	public void switchTorchOn(boolean value) {
		this.mOverlayView.switchTorchOn(value);
	}
	
	@Override
	public void setProperty(String propertyName, Object propertyValue) {
		// Only two names with Integer values are recognised; any other name, or a value of another
		// type, is ignored without error.
		if (propertyName.equals("ean128CertaintyThreshold") && propertyValue instanceof Integer) {
			this.setEan128CertaintyThreshold((Integer) propertyValue);
		}
		else if (propertyName.equals("ean128BlackWhiteWidthCorrection") && propertyValue instanceof Integer) {
			this.setEan128BlackWhiteWidthCorrection((Integer) propertyValue);
		}
	}

	@Override
	public Object getProperty(String propertyName) {
		// Only "diagnostics" can be read, returning the diagnostics text; every other name gives
		// null.
		if (propertyName.equals("diagnostics")) {
			return ScanditSDKDiagnostics.getInstance().getPlaintext();
		}
		return null;
	}

	private void setEan128CertaintyThreshold(int threshold) {
		if (this.mBarcodeReader != null) {
			// The threshold is inverted and clamped to 0..100: 30 gives certainty 70, -20 gives
			// 120 clamped to 100, and 150 gives -50 clamped to 0. Nothing happens while no reader
			// exists.
			int certainty = 100 - threshold;
			certainty = certainty > 100 ? 100 : (certainty < 0 ? 0 : certainty);
			this.mBarcodeReader.setEan128Certainty(certainty);
		}
	}

	private void setEan128BlackWhiteWidthCorrection(int correction) {
		if (this.mBarcodeReader != null) {
			this.mBarcodeReader.setEan128OversizeOfBlackBars(correction);
		}
	}

	private void setScanLocation(Location location) {
		// With a mode other than LOCATION_NONE, a location that arrives before the reader exists
		// is queued, and a newer one replaces the queued one.
		if (this.mLocationGathering != LOCATION_NONE && location != null) {
			if (this.mBarcodeReader == null) {
				this.mQueuedLocation = location;
			} else {
				this.mBarcodeReader.setScanLocation(location);
			}
		}
	}

	// LocationHubListener implementation

	@Override
	public void onLocationUpdate(Location location) {
		if (location != null) {
			setScanLocation(location);
		}
	}
	
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// Only the outstanding-request flag is cleared; success is not checked, so a failed focus
		// attempt can be retried on a later frame.
		this.mAfEnabled = false;
	}

	public void triggerAutoFocus() {
		// Only one autofocus request is outstanding at a time; the counter recorded here spaces
		// later requests. A camera without autofocus, or no camera at all, ends in the catch and
		// is logged.
		if (!this.mAfEnabled) {
			try {
				this.mCamera.autoFocus(this);
				this.mAfEnabled = true;
				this.mCounterAfLastEnabled = this.mScanState.counter;
			} catch (Exception e) {
				ScanditSDKDiagnostics.getInstance().addException("auto focus not supported.", e);
			}
		}
	}

	public boolean hasTorch() {
		// Reports false once the camera is released, even if the last camera had a torch.
		if (this.mCamera == null) {
			return false;
		}
		return this.mHasTorch;
	}
	
	public boolean isTorchBeingSet() {
		return this.mSetTorchActive;
	}
	
	public void setTorch(boolean on) {
		// Ignored without a camera or while an earlier switch is still in progress.
		if (this.mCamera != null && !this.mSetTorchActive) {
			this.mSetTorchActive = true;
			this.mTorchOn = on;
			
			this.mOverlayView.setCameraRunning(false);
			this.mOverlayView.setCameraInitialized(false);
			// Recognition pauses first; clearing mRecognitionRunning is also what lets the
			// startScanning call inside surfaceCreated go ahead on the restart path.
			this.mRecognitionRunning = false;
			
			// On devices that need the camera reopened, the camera is released and the normal
			// start path reopens it, with initCamera applying mTorchOn; the camera thread then
			// clears mSetTorchActive.
			if(ScanditSDKDeviceInfo.shouldRestartCameraOnTorchSwitch())
			{
				// Restart the camera so that the torch setting is applied when it is initialized again.
				if (this.mCamera != null) {
					if (Build.VERSION.SDK_INT < 8) {
						this.mCamera.setPreviewCallback(null);
					} else {
						this.mCamera.setPreviewCallbackWithBuffer(null);
					}
					this.mCamera.stopPreview();
					this.mCamera.release();
					this.mCamera = null;
					this.mStartScanningOnSurfaceCreated = true;
				}
				surfaceCreated(this.mSurfaceHolder);
				surfaceChanged(this.mSurfaceHolder, 0, 0, 0);
			}
			else if (this.mCamera != null) {
				Camera.Parameters cameraParams = this.mCamera.getParameters();
				List<String> supportedFlashModes = cameraParams.getSupportedFlashModes();
				// Elsewhere the flash mode is changed in place, preferring torch and falling back
				// to flash-on; with no flash modes or no torch the parameters stay untouched, but
				// recognition still resumes.
				if (supportedFlashModes != null && this.mHasTorch) {
					if(this.mTorchOn)
					{
						if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
							cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						} else if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
							cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
						}
					}
					else
					{
						cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
					this.mCamera.setParameters(cameraParams);
				}
				this.mRecognitionRunning = true;
				this.mOverlayView.setCameraRunning(true);
				this.mSetTorchActive = false;
			}
		}
	}

	public HashMap<String, String> processImage(byte[] imageData, int width, int height) {
		// Decodes a caller-supplied image synchronously, outside the camera path, using the same
		// reader and scan state as live scanning.
		if(this.mOverlayView != null && this.mBarcodeReader != null) {
			long timeOfStart;
			timeOfStart = System.currentTimeMillis();
			
			// wait until the engine is ready
			while (!this.mBarcodeReader.canDealloc()) {
				try {
					Thread.sleep(200);
				} catch (Exception e) {}
				
				long timeSinceStart = System.currentTimeMillis() - timeOfStart;
				if (timeSinceStart > 60000) {
					// in case of an unexpected bug we don't get stuck, this way
					Log.e("ScanditSDK", "The engine took way too long to initialize the tables, returning with null");
					return null;
				}
			}
	
			// The reported duration starts here, so time spent waiting for the engine is not
			// counted.
			long timeBeforeRecognition = System.currentTimeMillis();
			
			try {
				// Location is polled at most once per 10000 ms, sharing mLastLocationPoll with
				// onPreviewFrame.
				if(this.mLocationGathering == LOCATION_IF_AVAILABLE) {
					long epochLocation = System.currentTimeMillis();
					if (epochLocation - this.mLastLocationPoll > 10000) {
						Location currentLocation = LocationHub.getInstance().getLastKnownLocation(getContext());
						setScanLocation(currentLocation);
						this.mLastLocationPoll = epochLocation;
					}
				}
			
				performRecognition(imageData, width, height, this.mOverlayView.getWidth(), this.mOverlayView.getHeight());
			} catch (Exception e) {
				// Errors are logged rather than thrown; the result map is still built from
				// whatever the scan state holds.
				ScanditSDKDiagnostics.getInstance().addException("Failed in onPreviewFrame().", e);
				e.printStackTrace();
			}
			
			long timeOfEnd = System.currentTimeMillis();
			// Keys are "duration" in milliseconds, "barcode" and "symbology"; the last two stay
			// empty strings unless the scan state reports a decoded code.
			HashMap<String, String> results = new HashMap<String, String>();
			results.put("duration", ""+(timeOfEnd-timeBeforeRecognition));
			results.put("barcode", "");
			results.put("symbology", "");
			if (this.mScanState.codeDecoded) {
				results.put("barcode", this.mScanState.codeNumber);
				results.put("symbology", this.mScanState.codeType);
			}
			return results;
		}
		else {
			return null;
		}
	}
	
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames are only decoded while scanning runs and a reader and overlay exist.
		if(this.mOverlayView != null && this.mRecognitionRunning && this.mBarcodeReader != null) {
			try {
				// The first frame handled after a start is what marks the camera as initialized in
				// the overlay.
				if (!this.mOverlayView.isCameraInitialized()) {
					// Maintain information about the initialized camera view inside
					// the overlay screen.
					this.mOverlayView.setCameraInitialized(true);
					this.mOverlayView.setCameraRunning(true);
				}
			
				performRecognition(data, this.mPreviewImageWidth, this.mPreviewImageHeight, this.mOverlayView.getWidth(), this.mOverlayView.getHeight());
			
				// The autofocus decision reads the reader state left by the frame just processed.
				if (!this.mAfEnabled && shouldAFBeTriggered() ) {
					triggerAutoFocus();
				}

				if(this.mLocationGathering == LOCATION_IF_AVAILABLE) {
					long epochLocation = System.currentTimeMillis();
					if (epochLocation - this.mLastLocationPoll > 10000) {
						Location currentLocation = LocationHub.getInstance().getLastKnownLocation(getContext());
						setScanLocation(currentLocation);
						this.mLastLocationPoll = epochLocation;
					}
				}
			} catch (Exception e) {
				ScanditSDKDiagnostics.getInstance().addException("failed while setting up", e);
			}
		
			// Handing the single buffer back lets the camera deliver the next frame in buffered
			// mode; it sits outside the try, so a decoding exception does not stall the preview.
			if (Build.VERSION.SDK_INT >= 8 && this.mCamera != null && this.mPreviewBuffer != null) {
				this.mCamera.addCallbackBuffer(this.mPreviewBuffer);
			}
		}
	}

	/**	Returns true if the request autofocus implementation should be used.
	 The implementation is very simple:
	 - if no code is decoded, and no code is roughly near and the image is somehow blurry, the focus is triggered if
	 the last autofocus call was at least AUTOFOCUS_FRAME_TRIGGER_THRESHOLD frames in the past.
	 - if no code is decoded, but some *rough* code area is found, then the focus is triggered immediately if the
	 image is somehow blurry.
	 */
	private boolean shouldAFBeTriggered() {

		//if the CAM is just started, we should reset the AF counter
		if (this.mCounterAfLastEnabled > this.mScanState.counter) {
			this.mCounterAfLastEnabled = this.mScanState.counter;
		}
	
		//have we waited for a couple of frames
		int frameCount = this.mScanState.counter - this.mCounterAfLastEnabled;
		
		// The two cases exclude each other and both require no decode, so a decoded code never
		// triggers autofocus.
		boolean isNoCodePresent = !this.mBarcodeReader.isBarcodeDecoded() && !this.mBarcodeReader.isBarcodePresent();
		boolean isRoughCodePresent = !this.mBarcodeReader.isBarcodeDecoded() && this.mBarcodeReader.isBarcodePresent();

		if (isRoughCodePresent) {
			// Near a code, a blur score above 50 triggers focus at once without waiting for
			// frames.
			return (this.mBarcodeReader.imageBlur() > 50);
		}

		if (isNoCodePresent) {
			int blur = this.mBarcodeReader.imageBlur();
			// E.g. last request at counter 100 and now 113: 13 > 12 and a blur of 60 > 50, so
			// focus is requested; at counter 112 it would still wait.
			return  blur > 50 && frameCount > AUTOFOCUS_FRAME_TRIGGER_THRESHOLD;
		}
		return false;
	}
	
	/**
	 * Shared by camera frames and processImage: checks the buffer, decodes, refreshes the scan
	 * state and passes it to the overlay.
	 */
	private void performRecognition(byte[] data, int width, int height, int overlayWidth, int overlayHeight) {
		if (!this.mImageDataOk) {
			return;
		}
	
		//in case we need to cancel the scanning, for example when the app stops
		if (data == null) {
			return;
		}
	
		this.mLastPreviewImageData = data;
	
		// The luminance plane alone needs width*height bytes; e.g. 640x480 needs at least 307200.
		// A shorter buffer disables recognition for the rest of the picker's life.
		if (data.length < width * height) {
			this.mImageDataOk = false;
			Log.e("ScanditSDK", "The image information for camera preview images (" + data.length + " bytes) is not consistent with the image dimensions (" + width + "x" + height + " = min." + width*height + " bytes required). No recognition is performed.");
			return;
		}
	
		// Do decoding
		this.mBarcodeReader.processImage(data, width*height, width, height);
	
		// parse data from c++
		int newOverlayWidth = this.mOverlayView.getWidth();
		int newOverlayHeight = this.mOverlayView.getHeight();
	
		// X is scaled by overlay height over image height and Y by overlay width over image width,
		// matching a preview shown turned in portrait; e.g. a 720x960 overlay over a 640x480 image
		// gives scalingX 2.0 and scalingY 1.125.
		float scalingX = newOverlayHeight / (float)height;
		float scalingY = newOverlayWidth / (float)width;
	
		updateScanStateInformation(scalingX, scalingY);
	
		// keep the first recognized image as raw data
		if (this.mScanState.codeDecoded && this.mScanState.counterCodeDecodedChanged == this.mScanState.counter) {
			this.mImageDataOfFirstRecognition = data;
		}
	
		//Reflect the Status in GUI
		this.mOverlayView.didUpdateStatus(this.mScanState);
	}
	
	private void updateScanStateInformation(float scalingFactorX, float scalingFactorY)
	{
		
		// Before the engine is ready nothing is updated, not even the counter, so the autofocus
		// spacing and the change counters only count ready frames.
		if (this.mBarcodeReader!=null && !this.mBarcodeReader.isRecognitionEngineReady()) {
			return;
		}
		
		this.mScanState.counter++;
	
		//lucky shot part
		this.mScanState.luckyShotCodeNumber = "";
		this.mScanState.luckyShotCodeType = "";
	
		//code decoded
		boolean codeDecodedOld = this.mScanState.codeDecoded;
		boolean codeDecodedNew = this.mBarcodeReader.isBarcodeDecoded();
	
		// Each of the three flags records the counter of the frame on which it last changed;
		// performRecognition relies on this to detect the first decode.
		if (codeDecodedOld != codeDecodedNew) {
			this.mScanState.codeDecoded = codeDecodedNew;
			this.mScanState.counterCodeDecodedChanged = this.mScanState.counter;
		}
		else {
			this.mScanState.codeDecoded = codeDecodedNew;
		}
	
		//RoughCodePresent
		boolean isCloseToCodeOld = this.mScanState.closeToCode;
		boolean isCloseToCodeNew = this.mBarcodeReader.isBarcodePresent();
	
		if (isCloseToCodeOld != isCloseToCodeNew) {
			this.mScanState.closeToCode = isCloseToCodeNew;
			this.mScanState.counterCloseToCodeChanged = this.mScanState.counter;
		}
		else {
			this.mScanState.closeToCode = isCloseToCodeNew;
		}

		//code possibly close
		boolean codeMightBePresentOld = this.mScanState.codeMightBePresent;
		boolean codeMightBePresentNew = this.mBarcodeReader.isBarcodePossiblyClose();
	
		if (codeMightBePresentOld != codeMightBePresentNew) {
			this.mScanState.codeMightBePresent = codeMightBePresentNew;
			this.mScanState.counterCodeMightBePresentChanged = this.mScanState.counter;
		}
		else {
			this.mScanState.codeMightBePresent = codeMightBePresentNew;
		}
	
		// get code value
		if (this.mBarcodeReader.isBarcodeDecoded()) {
			// The result string is split into code and symbology; a string that cannot be split
			// leaves both empty.
			String codeString = this.mBarcodeReader.fetchResult();
	
			String[] codeAndSymbol = getCodeAndSymbology(codeString);
	
			if (codeAndSymbol != null) {
				this.mScanState.codeNumber = codeAndSymbol[0];
				this.mScanState.codeType = codeAndSymbol[1];
			} else {
				this.mScanState.codeNumber = "";
				this.mScanState.codeType = "";
			}
	
			// The eight ints are four corners as x,y pairs; x values use the X factor and y values
			// the Y factor to become overlay pixels.
			int[] tempPos = this.mBarcodeReader.getExactPositionOfFinalBarcode();
			this.mScanState.ex0 = (int)(tempPos[0]*scalingFactorX);
			this.mScanState.ey0 = (int)(tempPos[1]*scalingFactorY);
			this.mScanState.ex1 = (int)(tempPos[2]*scalingFactorX);
			this.mScanState.ey1 = (int)(tempPos[3]*scalingFactorY);
			this.mScanState.ex2 = (int)(tempPos[4]*scalingFactorX);
			this.mScanState.ey2 = (int)(tempPos[5]*scalingFactorY);
			this.mScanState.ex3 = (int)(tempPos[6]*scalingFactorX);
			this.mScanState.ey3 = (int)(tempPos[7]*scalingFactorY);
		}
	
		ScanditSDKGlobals globals = ScanditSDKGlobals.getInstance(getContext());
	
		this.mScanState.stayAtDefaultLocation = false;
	
		// Rough codes are rebuilt on every frame, so the list only describes the current frame.
		this.mScanState.roughCodes.clear();
	
		if(!isCloseToCodeNew) {
			// the code possibly wasn't computed.
			// if that was the case, then it's not necessary to perform the
			// following computations
		} else {
			// the code was actually computed, so continue on tuning its position
			int[] roughCodePos = this.mBarcodeReader.getRoughCodePosition();
			// A border is only allowed for decoded QR or Data Matrix codes.
			boolean canBorderBeDisplayed = this.mScanState.codeDecoded
										 && (this.mScanState.codeType.equals("QR")
											 || this.mScanState.codeType.equals("DATAMATRIX"));
	
			ScanditSDKRoughCode mainRoughCode = new ScanditSDKRoughCode(getContext(), roughCodePos, mSurfaceView.getWidth(), mSurfaceView.getHeight(), scalingFactorX, scalingFactorY, false, canBorderBeDisplayed);
	
			// lengthOne runs from corner 0 to corner 1 and lengthTwo from corner 1 to corner 3,
			// both in overlay pixels; the longer one becomes the long side and the shorter the
			// short side.
			double lengthOne = Math.sqrt(Math.pow((roughCodePos[2] * scalingFactorX - roughCodePos[0] * scalingFactorX), 2) + Math.pow((roughCodePos[3] * scalingFactorY - roughCodePos[1] * scalingFactorY), 2));
			double lengthTwo = Math.sqrt(Math.pow((roughCodePos[6] * scalingFactorX - roughCodePos[2] * scalingFactorX), 2) + Math.pow((roughCodePos[7] * scalingFactorY - roughCodePos[3] * scalingFactorY), 2));
	
			// Angle of the edge from corner 0 to corner 1, kept by atan in (-π/2, π/2). For
			// preview rotation 0 or 180 it is turned a quarter turn within that range: 0.3 becomes
			// 0.3 − 1.571 ≈ −1.271, and −0.3 becomes 1.271.
			double angle = Math.atan((double)(roughCodePos[3] * scalingFactorY - roughCodePos[1] * scalingFactorY) / (roughCodePos[2] * scalingFactorX - roughCodePos[0] * scalingFactorX));
			int previewRotation = ScanditSDKGlobals.getInstance(getContext()).getPreviewRotation();
			if (previewRotation == 0 || previewRotation == 180) {
				if (angle < 0) {
					angle = angle + Math.PI / 2.0;
				} else {
					angle = angle - Math.PI / 2.0;
				}
			}
			mainRoughCode.setAngle(angle);

			mainRoughCode.setLongSide((int) Math.max(lengthOne, lengthTwo));
	
			int heightOfViewfinderToUse = (int) Math.min(lengthOne, lengthTwo);
	
			int heightOfViewfinder = globals.getViewfinderHeightForView(mSurfaceView.getWidth(), mSurfaceView.getHeight());
	
			boolean heightOfViewfinderChanged = globals.isViewfinderHeightChanged();
	
			// The short side is capped at the viewfinder height only when the globals report that
			// this height changed.
			if (heightOfViewfinderChanged) {
				heightOfViewfinderToUse = Math.min(heightOfViewfinderToUse, heightOfViewfinder);
			}
			mainRoughCode.setShortSide(heightOfViewfinderToUse);
	
			mainRoughCode.setIsMainBarcode(true);
	
			// Likelihood is 4 for a located code and 5 when the code was decoded on this frame.
			mainRoughCode.setLikelihood(4);
			
			if (codeDecodedNew) {
				mainRoughCode.setLikelihood(5);
			}
			this.mScanState.roughCodes.add(mainRoughCode);
		}
		// Updated on every ready frame, whether or not a rough code was found.
		this.mScanState.counterRoughPosValidChanged = this.mScanState.counter;
	}
	
	private String[] getCodeAndSymbology(String recognitionResult) {
		// Splits at the first ":symbology:" marker and trims both halves, so "abc :symbology: QR"
		// gives {"abc", "QR"}; blank input or a missing marker gives null.
		if (recognitionResult == null || recognitionResult.trim().length() == 0) {
			return null;
		}
	
		String[] codeAndSymbol = new String[2];
		String symbolDelimiter = ":symbology:";
	
		int idx = recognitionResult.indexOf(symbolDelimiter);
	
		if (idx < 0) {
			return null;
		}
	
		codeAndSymbol[0] = recognitionResult.substring(0,idx).trim();
		codeAndSymbol[1] = recognitionResult.substring(idx + symbolDelimiter.length()).trim();
	
		return codeAndSymbol;
	}
	
	private void copyResourceToNewDir(int resourceId, File tempDir, boolean forceCopy) throws Exception {
		// Copies one raw resource into tempDir under its resource entry name, 1024 bytes at a
		// time, keeping an existing file unless forceCopy is set; a copy failure is logged and,
		// after the input is closed, rethrown wrapped in a new Exception.
		InputStream inStream = getResources().openRawResource(resourceId);
	
		String fileName = getResources().getResourceEntryName(resourceId);
		String tempFilePrefix = tempDir.getAbsolutePath() + "/";
	
		Exception copyException = null;
		if (forceCopy || !(new File(tempFilePrefix + fileName)).exists()) {
			try {
				File tempFile = new File(tempFilePrefix + fileName);
				FileOutputStream outStream = new FileOutputStream(tempFile);
				try {
					byte[] buff = new byte[1024];
					int numRead = inStream.read(buff, 0, buff.length);
					while (numRead != -1) {
						outStream.write(buff, 0, numRead);
						numRead = inStream.read(buff, 0, buff.length);
					}
				} finally {
					outStream.close();
				}
			}
			catch (Exception ex) {
				copyException = ex;
				ScanditSDKDiagnostics.getInstance().addException("could not copy resource file '" + fileName + "'.", ex);
				Log.e("ScanditSDK", String.format("Could not copy the resource file '%s'", fileName), ex);
			}
		}
		inStream.close();
	
		if (copyException != null) {
			throw new Exception(copyException);
		}
	}
	
	/**
	 * Returns the raw resource IDs of the license key files that are present
	 * in the application package. The prefix is not used.
	 */
	private ArrayList<Integer> getRawResourceIDsForFilesWithNamePrefix(String filePrefix) {
		// Looks up two fixed raw resource names in the app package, production first and custom
		// second; an identifier of 0 means absent and lookup exceptions are ignored, so the list
		// may be empty.
		ArrayList<Integer> resourceIDs = new ArrayList<Integer>();
	
		String packageName = getContext().getPackageName();
	
		try {
			int id = getContext().getResources().getIdentifier(LICENSE_NAME_PRODUCTION, "raw", packageName);
			if (id != 0) {
				resourceIDs.add(id);
			}
		}
		catch (Exception ex) {
		}
	
		try {
			int id = getContext().getResources().getIdentifier(LICENSE_NAME_CUSTOM, "raw", packageName);
			if (id != 0) {
				resourceIDs.add(id);
			}
		}
		catch (Exception ex) {
		}
	
		return resourceIDs;
	}

	/**
	 * Raw resource names copied into the app's files directory when the engine is initialized.
	 */
	private static final String LICENSE_NAME_PRODUCTION = "production_license_key_free_apps";
	private static final String LICENSE_NAME_CUSTOM = "license_key_custom";

	private void initializeRecognitionEngine(ArrayList<Integer> resourceFileIDs, boolean forceFileCopy) {
		// Does anything only while no reader exists, so repeated calls have no effect.
		if (this.mBarcodeReader == null) {
			System.loadLibrary(SCANDIT_SDK_SHARED_LIBRARY_NAME);
	
			if (resourceFileIDs != null) {
				try {
					// The first failed copy ends the loop, so later files are not copied, but the
					// reader is still requested.
					for (Integer resourceID : resourceFileIDs) {
						this.copyResourceToNewDir(resourceID, getContext().getFilesDir(), forceFileCopy);
					}
				} catch (Exception ex) {
					ScanditSDKDiagnostics.getInstance().addException("could not copy required files from the resources", ex);
					Log.e("ScanditSDK", "Could not copy required files from the resources.", ex);
				}
			}
	
			// The reader comes from a factory keyed by the app's files directory, where the
			// resources were just copied.
			this.mBarcodeReader = ScanditSDKBarcodeReaderFactory.getInstance(getContext().getFilesDir()).subscribeForReader();

			File ff = getContext().getFilesDir();
	
			// Text values pass through escapeJson, and the device ID is given only as its SHA-1
			// hex digest.
			this.mBarcodeReader.setDeviceInformation(ff.getAbsolutePath(),
													 escapeJson(this.mAppKey),
													 escapeJson(this.mPlatformAppId),
													 sha1Digest(this.mDeviceId),
													 escapeJson(Build.MODEL),
													 "android",
													 escapeJson(Build.VERSION.RELEASE));

			ScanditSDKDiagnostics diagnostics = ScanditSDKDiagnostics.getInstance();
			diagnostics.addValue("device", Build.MODEL);
			diagnostics.addValue("os version", Build.VERSION.RELEASE);
			diagnostics.addValue("absolute path", ff.getAbsolutePath());
			diagnostics.addValue("picker", "legacy");
	
			// Queued settings are replayed through their own setters, which now see a non-null
			// reader and forward directly; each queue entry is then cleared.
			if (this.mQueuedLocation != null) {
				setScanLocation(this.mQueuedLocation);
				this.mQueuedLocation = null;
			}
			if (this.mQueuedEan13AndUpc12Enabled != null) {
				setEan13AndUpc12Enabled(this.mQueuedEan13AndUpc12Enabled);
				this.mQueuedEan13AndUpc12Enabled = null;
			}
			if (this.mQueuedEan8Enabled != null) {
				setEan8Enabled(this.mQueuedEan8Enabled);
				this.mQueuedEan8Enabled = null;
			}
			if (this.mQueuedUpceEnabled != null) {
				setUpceEnabled(this.mQueuedUpceEnabled);
				this.mQueuedUpceEnabled = null;
			}
			if (this.mQueuedCode39Enabled != null) {
				setCode39Enabled(this.mQueuedCode39Enabled);
				this.mQueuedCode39Enabled = null;
			}
			if (this.mQueuedCode128Enabled != null) {
				setCode128Enabled(this.mQueuedCode128Enabled);
				this.mQueuedCode128Enabled = null;
			}
			if (this.mQueuedItfEnabled != null) {
				setItfEnabled(this.mQueuedItfEnabled);
				this.mQueuedItfEnabled = null;
			}
		}
	}

	private String escapeJson(String value) {
		// Every character with code 0 to 31 is then removed by replacing it with an empty string;
		// a null value throws here.
		String aux = value.replaceAll("\"", "\\\"");
		for (int i=0; i<32; i++) {
			byte[] bytes = {(byte)i};
			aux = aux.replaceAll(new String(bytes), "");
		}
		return aux;
	}
	
	/**
	 * Returns the SHA-1 of the input's bytes in the default charset as 40 lowercase hex
	 * characters, or an empty string if SHA-1 is unavailable.
	 */
	private String sha1Digest(String input) {
		MessageDigest gen = null;
		try {
			gen = MessageDigest.getInstance("SHA-1");
			gen.update(input.getBytes());
		} catch (NoSuchAlgorithmException e) {
			ScanditSDKDiagnostics.getInstance().addException("sha-1 not available.", e);
			return "";
		}
		byte[] raw = gen.digest();

		return byteArrayToHexStr(raw);

	}

	private String byteArrayToHexStr(byte[] byteArray) {
		char[] cArray = new char[byteArray.length * 2];

		for(int i = 0; i < byteArray.length; i++) {
			int b, i1, i2;
			b = byteArray[i];
			// Masking with 0xf0 removes the sign extension of negative bytes, high nibble first;
			// e.g. byte 0xAF (-81) gives nibbles 10 and 15, written as 'a' (10 + 97 − 10) and 'f'.
			i1 = (b & 0xf0) >> 4;
			i2 = b & 0xf;

			cArray[i * 2] = (char)(i1 < 10 ? i1 + 48 :  i1 + 97 -10);
			cArray[i * 2 + 1] = (char)(i2 < 10 ? i2 + 48 :  i2 + 97 -10);
		}

		return new String(cArray);
	}

	/**
	 *  This thread initializes and starts up the camera, in order to free resources as
	 *  soon as possible for the GUI.
	 */
	private class CameraInitThread extends Thread {
		public void run()
		{
			// Opens and configures a camera only if none is held; the completion flag, the thread
			// field and the torch-switch guard are reset at the end on every path, including
			// failures.
			mInitThreadFinished = false;
			if (mCamera == null) {
				startCamera();
				initCamera();
			}
			// Clearing the field lets the next startScanning create a new thread.
			mCameraInitThread = null;
			mInitThreadFinished = true;
			mSetTorchActive = false;
		}
	
		//tries to start the camera
		private void startCamera() {
			// If opening throws, one retry follows after 500 ms; if that also throws, the FAILED
			// dialog is posted and the camera stays null.
			try {
				mCamera = Camera.open();
			}
			catch (Exception ex) {
				ScanditSDKDiagnostics diagnostics = ScanditSDKDiagnostics.getInstance();
				diagnostics.addException("failed to open camera", ex);
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex2) {};
				try {
					mCamera = Camera.open();
				}
				catch (Exception ex3) {
					diagnostics.addException("failed to open camera again", ex3);
					mHandler.sendMessage(Message.obtain(mHandler, FAILED));
					mCamera = null;
					return;
				}
			}
			// Camera.open can also return null without throwing; this loop retries up to 100
			// times, 200 ms apart (about 20 seconds), sending SHOW each time, which the handler
			// turns into a single dialog.
			int numberOfTries = 0;
			while(mCamera==null && numberOfTries < 100) {
				mHandler.sendMessage(Message.obtain(mHandler, 1));
				numberOfTries++;
				
				mCamera = Camera.open();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {}
			}
			// The dialog is hidden and the beep loaded even when no camera was obtained.
			mHandler.sendMessage(Message.obtain(mHandler, HIDE));
			mOverlayView.loadBeep();
			if (mCamera == null) {
				return;
			}
			try {
				// If the preview display cannot be set the camera is released, and initCamera then
				// returns at its null check.
				mCamera.setPreviewDisplay(mSurfaceHolder);
			} catch (IOException e) {
				ScanditSDKDiagnostics.getInstance().addException("failed to set camera parameters", e);
				mCamera.release();
				mCamera = null;
			}
		}
	
		// Initializes the camera.
		private void initCamera() {
			// Skips all configuration when startCamera failed, so no preview callback is
			// registered.
			if (mCamera == null) {
				return;
			}

			ScanditSDKGlobals globals = ScanditSDKGlobals.getInstance(getContext());

			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// The preview size is chosen from the display size; a width of 0 means no usable size,
			// which is only logged.
			int[] desiredPreviewResolution = ScanditSDKDeviceInfo.determinePreviewResolutionToUse(mCamera, display.getWidth(), display.getHeight());
			if (desiredPreviewResolution[0] == 0) {
				Log.e("ScanditSDK", "No images can be recognized, since your device supports no camera preview images.");
			}

			int desiredPreviewImageFormat = ScanditSDKDeviceInfo.determinePreviewFormat(mCamera);

			if (desiredPreviewImageFormat != ImageFormat.NV21) {
				Log.d("ScanditSDK", "No images can be recognized, since the required image format NV21 is not supported by your device. We are sorry for the inconvenience.");
			}

			Camera.Parameters camParams = mCamera.getParameters();

			// set the preview frame rate to the desired one (@see determinePreviewFrameRate)
			int desiredPreviewFrameRate = ScanditSDKDeviceInfo.determinePreviewFrameRate(mCamera);

			// One specific device model gets a fixed 640x480 preview at 5 frames per second in
			// place of the chosen values.
			if(Build.MODEL.equals("VM670")) {
				// use nicer format
				desiredPreviewResolution[0] = 640;
				desiredPreviewResolution[1] = 480;

				// 5 fps maybe
				desiredPreviewFrameRate = 5;
			}
			// A rate of 0 or less leaves the camera's default frame rate.
			if (desiredPreviewFrameRate > 0) {
				camParams.setPreviewFrameRate(desiredPreviewFrameRate);
			}

			// set the preview image resolution to the desired one (@see determinePreviewResolutionToUse)
			camParams.setPreviewSize(desiredPreviewResolution[0], desiredPreviewResolution[1]);

			// The preview size is published before the handler resizes the views and before the
			// hot spot height is reapplied, since both read it.
			mPreviewImageWidth = desiredPreviewResolution[0];
			mPreviewImageHeight = desiredPreviewResolution[1];
			mHandler.sendMessage(Message.obtain(mHandler, ADJUST));
			if (mHotSpotHeightBuffered) {
				setScanningHotSpotHeight(globals.getScanningHotSpotHeight());
			}

			List<String> supportedFlashModes = camParams.getSupportedFlashModes();
			// A torch is assumed when torch or flash-on mode is supported, except on one excluded
			// device model.
			if(supportedFlashModes!=null && !Build.MODEL.equals("GT-P1000") && (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) || supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)))
			{
				mHasTorch = true;
				if (!supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				}
			}
			else
			{
				mHasTorch = false;
			}

			if (mHasTorch) {
				if(mTorchOn)
				{
					// Torch mode is preferred with flash-on as fallback; supportedFlashModes is
					// non-null whenever mHasTorch is true.
					camParams.setFlashMode(supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_ON);
				}
				else
				{
					camParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}
			}

			ScanditSDKDiagnostics diagnostics = ScanditSDKDiagnostics.getInstance();
			diagnostics.addValue("resolution", new int[] {mPreviewImageWidth, mPreviewImageHeight});
			diagnostics.addValue("frame rate", desiredPreviewFrameRate);
			diagnostics.addValue("torch", mHasTorch);

			// A failure to apply the parameters is logged and startup continues.
			try {
				mCamera.setParameters(camParams);
			} catch (Exception ex) {
				diagnostics.addException("failed to set camera parameters", ex);
				ex.printStackTrace();
			}

			if (Build.VERSION.SDK_INT >= 8) {
				// Bytes per pixel are rounded up, so NV21's 12 bits give 2 and a 640x480 preview
				// gets a 614400-byte buffer, more than the 460800 bytes one NV21 frame needs.
				int bytesPerPixel = (int)Math.ceil((float)ImageFormat.getBitsPerPixel(desiredPreviewImageFormat) / 8.0f);

				// use buffering to decrease latency
				mPreviewBuffer = new byte[mPreviewImageWidth * mPreviewImageHeight * bytesPerPixel];
				mCamera.addCallbackBuffer(mPreviewBuffer);
			}

			try {
				// setFocusMode is looked up by reflection so that a missing method ends in the
				// catch; macro focus is preferred, otherwise auto.
				Method setFocusModeMethod = camParams.getClass().getMethod("setFocusMode", new Class[] {String.class});
				List<String> supportedFocusModes = camParams.getSupportedFocusModes();

				if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
					setFocusModeMethod.invoke(camParams, Camera.Parameters.FOCUS_MODE_MACRO);
				} else {
					setFocusModeMethod.invoke(camParams, Camera.Parameters.FOCUS_MODE_AUTO);
				}
				mCamera.setParameters(camParams);
				diagnostics.addValue("focus mode", "macro");
			}
			catch (Exception ex) {
				// If method not found we fall back to the original behavior:
				diagnostics.addValue("focus mode", "none");
				ex.printStackTrace();
			}

			// The recording hint needs API level 14; a failure is recorded in diagnostics and
			// otherwise ignored.
			if (Build.VERSION.SDK_INT >= 14) {
				try {
					camParams.setRecordingHint(true);
					mCamera.setParameters(camParams);
					diagnostics.addValue("recording hint", true);
				}
				catch (Exception e) {
					diagnostics.addValue("recording hint", false);
					e.printStackTrace();
				}
			}

			// Reapplies the stored hot spot to the reader so it carries over across camera
			// restarts.
			setScanningHotSpot(globals.getScanningHotSpotX(), globals.getScanningHotSpotY());

			// Buffered callbacks need API level 8; older versions use the plain callback, which
			// supplies a new array for every frame.
			if (Build.VERSION.SDK_INT < 8) {
				mCamera.setPreviewCallback(LegacyPortraitScanditSDKBarcodePicker.this);
			} else {
				mCamera.setPreviewCallbackWithBuffer(LegacyPortraitScanditSDKBarcodePicker.this);
			}

			try {
				// Starting the preview is retried once after 500 ms; on the second failure the
				// FAILED_PREVIEW dialog is posted and the camera released.
				mCamera.startPreview();
			}
			catch (Exception ex) {
				diagnostics.addException("failed to start camera preview", ex);
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex2) {};
				try {
					mCamera.startPreview();
				}
				catch (Exception ex3) {
					diagnostics.addException("failed to start camera preview again", ex3);
					mHandler.sendMessage(Message.obtain(mHandler, FAILED_PREVIEW));
					mCamera.setPreviewCallback(null);
					mCamera.release();
					mCamera = null;
					return;
				}
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Also called directly by setTorch to restart the camera; a pending start request is
		// carried out here.
		mSurfaceCreated = true;
		if (mStartScanningOnSurfaceCreated) {
			startScanning();
		}
	}

	/**
	 * Size changes are ignored; the subviews are sized by the ADJUST message instead.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Losing the surface stops scanning and releases the camera, and since stopScanning clears
		// the deferred flag, a recreated surface does not resume scanning by itself.
		mSurfaceCreated = false;
		stopScanning();
	}

	@Override
	public int getCameraFacingDirection() {
		return Camera.CameraInfo.CAMERA_FACING_BACK;
	}

	@Override
	public boolean supportsCameraFacing(int cameraFacing) {
		return cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK;
	}

	@Override
	public boolean hasForwardFacingCamera() {
		return false;
	}

	@Override
	public boolean changeCameraFacing(int newCameraFacing) {
		// Changing the camera facing is not supported by this picker.
		return false;
	}

	@Override
	public boolean switchCameraFacing() {
		return false;
	}
}
