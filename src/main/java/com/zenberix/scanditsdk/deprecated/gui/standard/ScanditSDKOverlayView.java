package com.zenberix.scanditsdk.deprecated.gui.standard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zenberix.scanditsdk.LegacyPortraitScanditSDKBarcodePicker;
import com.zenberix.scanditsdk.ScanditSDKDiagnostics;
import com.zenberix.scanditsdk.ScanditSDKGlobals;
import com.zenberix.scanditsdk.ScanditSDKRoughCode;
import com.zenberix.scanditsdk.ScanditSDKScanState;
import com.zenberix.scanditsdk.deprecated.gui.ScanditSDKView;
import com.zenberix.scanditsdk.gui.standard.ScanditSDKRect;
import com.zenberix.scanditsdk.interfaces.ScanditSDKListener;
import com.zenberix.scanditsdk.interfaces.ScanditSDKOverlay;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Portrait overlay that draws the title bar, toolbar, numeric keypad and torch button over the
 * camera view. Most settings live in ScanditSDKGlobals rather than in this view, so setters here
 * only store values that onDraw reads later.
 */
public class ScanditSDKOverlayView extends ScanditSDKView implements View.OnTouchListener, ScanditSDKOverlay {
	// how many digits can be entered in the keypad
    private static final int MAX_DIGITS_IN_KEYPAD = 14;

    // these are the possible values for the torch mode
    public static final int TORCH_MODE_NONE = 0;
    public static final int TORCH_MODE_OFF = 1;
    public static final int TORCH_MODE_ON = 2;

	private ScanditSDKUIStatePainter mPainter;
	
	// keep track of which state the UI of the viewfinder has
	private ScanditSDKUIState mUiState;

	// these hold the buttons that we can see and press in the GUI
	private Vector<ScanditSDKButton> mKeyboardButtons;
	private Vector<ScanditSDKButton> mRegularButtons;
	private ScanditSDKButton mTopButton, mLeftButton, mRightButton;
	private ScanditSDKImageButton mTorchButton;

	// this will play the beep sound after a barcode was scanned
	private MediaPlayer mMediaPlayer = null;
	// set when the beep player was released on detach, so it is loaded again on attach
	private boolean mBeepReleased = false;

	private boolean mDeactivateRecognitionDuringKeypad = true;
	
	private Vibrator mVibrator;
	/**
	 * Duration in milliseconds passed to Vibrator.vibrate.
	 */
	private long mVibrateTime;
	
	// are we right now keeping track of the activity in the keypad?
	private boolean mKeyboardVisible;
	
	private GUIRefreshThread mGuiRefreshingThread = null;
	private boolean mExtraGuiRefreshRequired = false;
	
	/**
	 * The previous size, used to detect a resize.
	 */
	private int mLastWidth = 0, mLastHeight = 0;
	
	private Vector<ScanditSDKListener> registeredScanDKListerens;
	
	//represents the torch mode
	private int mTorchMode;
	

	public ScanditSDKOverlayView(Context context,
			LegacyPortraitScanditSDKBarcodePicker picker, long vibrateTime) {
		super(context, picker);
		mPainter = new ScanditSDKUIStatePainter(context, mBarcodePicker);
		mUiState = new ScanditSDKUIState(context);
		
		// A non-positive vibrateTime leaves mVibrator null, which disables vibration whatever
		// setVibrateEnabled says.
		if(vibrateTime > 0) {
			mVibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	        mVibrateTime = vibrateTime;
		}
		
		mKeyboardVisible = false;
		setOnTouchListener(this);
        
        mGuiRefreshingThread = new GUIRefreshThread(this);
        mGuiRefreshingThread.start();
        
        registeredScanDKListerens = new Vector<ScanditSDKListener>();
        // The torch mode stays NONE until onDraw sees that the picker has a torch.
        mTorchMode = ScanditSDKOverlayView.TORCH_MODE_NONE;
	}
	
	/**
	 * Simple getter for the current mode of the Torch button.
	 * 
	 * @return the current torch mode
	 */
	public int getTorchMode() {
		return mTorchMode;
	}
	
	/**
	 * Called from the scanner activity to switch the torch on/off
	 * 
	 * @param value is the desired state. true means the torch is going 'ON'; false means the torch is going 'OFF'
	 * @warning this function won't work if the keypad is visible or if a camera doesn't have a flash
	 */
	public void switchTorchOn(boolean value) {
		// Ignored while the picker is still applying a torch change, when no torch was found, or
		// while the keypad is open. A request that matches the current state does nothing.
		if(mBarcodePicker.isTorchBeingSet()) {
			return;
		}
		if (mTorchMode == TORCH_MODE_NONE || mKeyboardVisible) {
			return;
		}
		
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());

		if(mTorchMode == TORCH_MODE_OFF && value) {
			mTorchMode = TORCH_MODE_ON;
			mBarcodePicker.setTorch(true);
			
			Bitmap img = g.getTorchOnImage();
			mTorchButton.setImage(img);
			
		} else if(mTorchMode == TORCH_MODE_ON && !value) {
			mTorchMode = TORCH_MODE_OFF;
			mBarcodePicker.setTorch(false);
			
			Bitmap img = g.getTorchOffImage();
			mTorchButton.setImage(img);
		}
	}
	
	/**
	 * Method to pre-load the beep sound that will be played when a barcode is scanned. It is loaded only when requested by the client application.
	 */
	public void loadBeep() {
		int beepId = ScanditSDKGlobals.getInstance(getContext()).getBeepResource();
		// A resource id of 0 means no beep is configured. An existing player is released before it
		// is replaced, so repeated calls keep only one player.
		if (beepId != 0) {
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = MediaPlayer.create(this.getContext(), beepId);
		}
	}
	
	/**
	 * Method to reset the GUI to the default state.
	 */
	@Override
	public void resetGUI() {
		mUiState.resetValues();
		
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		
		// The buttons only exist after the first onDraw, so the title is updated only when they
		// have been built.
		if (mTopButton != null) {
			mTopButton.setContent(g.getTitleMessage());
		}
		
		if (mKeyboardVisible) {
			mLeftButton.setContent(g.getLeftButtonCaption());
			mRightButton.setContent(g.getRightButtonCaption());
			mKeyboardVisible = false;
			removeKeyboard();
		}	
	}

	@Override
	public void setViewfinderDimension(float widthRatio, float heightRatio) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setViewfinderDimension(widthRatio, heightRatio);
	}
	
	@Override
	public void setViewfinderDimension(float x, float y, float widthRatio, float heightRatio) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setViewfinderDimension(x, y, widthRatio, heightRatio);
	}

	@Override
	public void drawViewfinder(boolean yes_no) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setDrawViewfinder(yes_no);
	}
	
	
	@Override
	public void setInfoBannerY(float y) {
		// not implemented in the old interface
	}


	@Override
	public void drawViewfinderTextHook(boolean yes_no) {
		Log.w("ScanditSDK", "The function 'drawViewfinderTextHook' is deprecated and has no functionality anymore.");
	}
	
	@Override
	public void showTitleBar(boolean yes_no) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setShowTitleBar(yes_no);
		
		resetGUI();
	}
	
	@Override
	public void showToolBar(boolean yes_no) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setShowToolBar(yes_no);
		
		resetGUI();
	}
	
	@Override
	public void showSearchBar(boolean show) {
		// not implemented in the old interface
	}
	
	@Override
	public void showMostLikelyBarcodeUIElement(boolean show) {
		// not implemented in the old interface
	}
	
	@Override
	public void setTextToSuggestManualEntry(String text) {
		// not implemented in the old interface
	}
	
	@Override
	public void setTextIfNoBarcodeWasRecognized(String text) {
		// not implemented in the old interface
	}
	
	@Override
	public void setTextForInitialScanScreenState(String text) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setInitialScanScreenState(text);
	}
	
	@Override
	public void setTextForMostLikelyBarcodeUIElement(String text) {
		// not implemented in the old interface
	}
	
	@Override
	public void setTextForBarcodePresenceDetected(String text) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setBarcodePresenceDetected(text);
	}
	
	@Override
	public void setTextForBarcodeDecodingInProgress(String text) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setBarcodeDecodingInProgress(text);
	}
	
	@Override
	public void setSearchBarKeyboardType(int keyboardType) {
		// not implemented in the old interface
	}
	
	@Override
	public void setSearchBarPlaceholderText(String text) {
		// not implemented in the old interface
	}
	
	
	@Override
	public void setTitleMessage(String message) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setTitleMessage(message);
		
		this.invalidate();
	}
	
	@Override
	public void setLeftButtonCaption(String caption) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setLeftButtonCaption(caption);
		
		this.invalidate();
	}

	@Override
	public void setLeftButtonCaptionWhenKeypadVisible(String caption) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setLeftButtonCaptionWhenKeypadVisible(caption);
		
		this.invalidate();
	}
	
	@Override
	public void setRightButtonCaption(String caption) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setRightButtonCaption(caption);
		
		this.invalidate();
	}

	@Override
	public void setRightButtonCaptionWhenKeypadVisible(String caption) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setRightButtonCaptionWhenKeypadVisible(caption);
		
		this.invalidate();
	}
	
	@Override
	public void setViewfinderColor(float red, float green, float blue) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setViewfinderColor(red, green, blue);
	}

	@Override
	public void setViewfinderDecodedColor(float red, float green, float blue) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setViewfinderRecognizedColor(red, green, blue);
	}

	
	@Override
	public void setBeepEnabled(boolean beep) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setBeepEnabled(beep);
	}

	@Override
	public void setVibrateEnabled(boolean vibrate) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setVibrateEnabled(vibrate);
	}
	
	
	@Override
	public void setTorchEnabled(boolean torchEnable) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setTorchEnabled(torchEnable);
	}

	@Override
	public void setTorchOffImage(Bitmap img) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		// The single-image overload uses the same bitmap for the pressed state.
		g.setTorchOffImage(img);
		g.setTorchOffImagePressed(img);
	}
	
	@Override
	public void setTorchOffImage(Bitmap img, Bitmap imgPressed) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setTorchOffImage(img);
		g.setTorchOffImagePressed(imgPressed);
	}
	
	@Override
	public void setTorchOnImage(Bitmap img) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setTorchOnImage(img);
		g.setTorchOnImagePressed(img);
	}

	@Override
	public void setTorchOnImage(Bitmap img, Bitmap imgPressed) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setTorchOnImage(img);
		g.setTorchOnImagePressed(imgPressed);
	}
	
	@Override
	public void setTorchButtonPosition(float x, float y, int width, int height) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setTorchButtonRect(new ScanditSDKRect(x, y, width, height));
	}
	
	@Override
	public void setCameraSwitchVisibility(int visibility) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setCameraSwitchVisibility(visibility);
	}
	
	@Override
	public void setCameraSwitchImage(Bitmap img, Bitmap imgPressed) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setCameraSwitchImage(img);
		g.setCameraSwitchImagePressed(imgPressed);
	}
	
	@Override
	public void setCameraSwitchButtonPosition(float x, float y, int width, int height) {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		g.setCameraSwitchButtonRect(new ScanditSDKRect(x, y, width, height));
	}
	
	@Override
	public void setLogoOffsets(int offsetLeft, int offsetTop, int offsetRight, int offsetBottom) {
		// not used in the old interface
	}
	
	/**
	 * Method to register classes to receive callbacks when a barcode is scanned.
	 * @param listener is the object to be notified when events happen
	 */
	@Override
	public void addListener(ScanditSDKListener listener) {
		// Adding the same listener again (by equals) is ignored.
		if (!this.registeredScanDKListerens.contains(listener)) {
			this.registeredScanDKListerens.add(listener);
		}
	}
	

	/**
	 * Method to un-register the objects to receive callbacks from the ScandITSDK
	 * @param listener is the object to be removed
	 */
	@Override
	public void removeListener(ScanditSDKListener listener) {
		this.registeredScanDKListerens.remove(listener);
	}

	@Override
	public void removeAllListenes() {
		this.registeredScanDKListerens.clear();
	}
	
	/**
	 * Method to call a function identified by its name and parameters on all registered listeners
	 * @param functionName is the name of the function
	 * @param params is the vector storing parameters of the function
	 */
	public synchronized void callMethodOnRegisteredListeners(String functionName, Object[] params) {
		// Parameter types are taken from the runtime classes, so the listener must declare a
		// public method with exactly those types. For example, didScanBarcode with a String[]
		// argument needs (String, String). A null params array makes getMethod look for a
		// no-argument method.
		Class<?>[] paramTypes = null;
		if (params != null) {
			paramTypes = new Class<?>[params.length]; 
			for (int i = 0; i < params.length; i++) {
				if (params[i] == null) {
					paramTypes[i] = null;
				} else {
					paramTypes[i] = params[i].getClass();
				}
			}
		}
		for (int i = 0; i < this.registeredScanDKListerens.size(); i++) {
			ScanditSDKListener listener = this.registeredScanDKListerens.elementAt(i);
			// Each listener is invoked separately and its exception is only printed, so one
			// failing or non-matching listener does not stop the rest.
			try {
				Method m = listener.getClass().getMethod(functionName, paramTypes);
				m.invoke(listener, params);
			} catch (Exception e) {
				// Print the exception, just for debugging
				e.printStackTrace();
			}

		}
	}
	
	
	/**
	 * Called by the Android system if the user touches the surface view of the SDK.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// we want to get information as absolute values and not relative values to the display
		// this way all calculations are easier
		int x = (int)arg1.getX();
		// The y axis is flipped so its origin is at the bottom. Buttons are built with the axes
		// swapped for portrait, so isWithin receives y before x.
		int y = arg0.getHeight() - (int)arg1.getY();
		
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		boolean isGUIAction = false;
		
		if (mRegularButtons != null) {
			for (int i = 0; i < mRegularButtons.size(); i++) {
				ScanditSDKButton button = mRegularButtons.elementAt(i);						
				// Only visible bars react to touches; this mirrors the condition used when drawing
				// them.
				if ((button == mTopButton && g.isTitleBarShown()) || ((button == mLeftButton || button == mRightButton) && g.isToolBarShown())) {
					if (button.isWithin(y, x)) {
						isGUIAction = true;
						button.setCurrentBackgroundColor(Color.argb(200, 255, 255, 255));
						
						if (button == mLeftButton) {
							this.onLeftButtonPressed();
						}
						
						if (button == mRightButton) {
							this.onRightButtonPressed();
						}
					}
				}
			}
		}

		if (mKeyboardButtons != null && mKeyboardVisible) {
			for (int i = 0; i < mKeyboardButtons.size(); i++) {
				ScanditSDKButton button = mKeyboardButtons.elementAt(i);
				if (button.isWithin(y,x)) {
					isGUIAction = true;
					onKeyboardButtonPressed(button);
				}
			}
		}
		
		if (mTorchButton != null && mTorchMode != TORCH_MODE_NONE && g.isTorchEnabled() && !mKeyboardVisible) {			
			if(mTorchButton.isWithin(y, x) == true) {
				isGUIAction = true;
				if(mTorchMode == TORCH_MODE_OFF) {
					mTorchMode = TORCH_MODE_ON;
					mBarcodePicker.setTorch(true);
					
					Bitmap img = g.getTorchOnImage();
					mTorchButton.setImage(img);
				} else {
					mTorchMode = TORCH_MODE_OFF;
					mBarcodePicker.setTorch(false);
					
					Bitmap img = g.getTorchOffImage();
					mTorchButton.setImage(img);
				}
			}
		}
		
		// A tap that hits no control is used to trigger autofocus instead.
		if (!isGUIAction) {
			mBarcodePicker.triggerAutoFocus();
		}
		
		this.invalidate();
		
		// Returning false leaves the event unconsumed.
		return false;
	}
	
	private void onLeftButtonPressed() {
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		
		if (mKeyboardVisible) {
			mLeftButton.setContent(g.getLeftButtonCaption());
			mRightButton.setContent(g.getRightButtonCaption());
			mKeyboardVisible = false;
			removeKeyboard();
			
			// An empty entry just restores the title. Otherwise the title flashes green and the
			// typed digits are reported through didManualSearch.
			if (mTopButton.getContent().equals("")) {
				mTopButton.setContent(g.getTitleMessage());
			} else {
				mTopButton.setCurrentBackgroundColor(Color.argb(200, 0, 255, 0));
				callMethodOnRegisteredListeners("didManualSearch", new String[] { mTopButton.getContent() });
			}
		} else {
			// Opening the keypad clears the title, because the title button doubles as the entry
			// field.
			mTopButton.setCurrentBackgroundColor(Color.argb(200, 255, 255, 255));
			mTopButton.setContent("");
			mLeftButton.setContent(g.getLeftButtonCaptionWhenKeypadVisible());
			mRightButton.setContent(g.getRightButtonCaptionWhenKeypadVisible());
			mKeyboardVisible = true;
			addKeyboard();
		}
	}
	
	private void onRightButtonPressed() {
		if (mKeyboardVisible) {
			ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
			
			mTopButton.setContent(g.getTitleMessage());
			mLeftButton.setContent(g.getLeftButtonCaption());
			mRightButton.setContent(g.getRightButtonCaption());
			mKeyboardVisible = false;
			removeKeyboard();
		} else {
			callMethodOnRegisteredListeners("didCancel", null);
		}
	}
	
	private void onKeyboardButtonPressed(ScanditSDKButton button) {
		button.setCurrentBackgroundColor(Color.argb(200, 255, 255, 255));

		// "X" clears the entry and "<" deletes its last character; both flash red when there is
		// nothing to remove.
		if (button.getContent().equals("X")) {
			if (mTopButton.getContent().length() > 0) {
				mTopButton.setContent("");
			} else {
				mTopButton.setCurrentBackgroundColor(Color.argb(200, 255, 0, 0));
			}
		} else if (button.getContent().equals("<")) {
			String content = mTopButton.getContent();
			if (content.length() > 0) {
				mTopButton.setContent(content.substring(0, content.length() - 1));
			} else {				
				mTopButton.setCurrentBackgroundColor(Color.argb(200, 255, 0, 0));
			}
		} else {
			String content = mTopButton.getContent();
			// Digits are appended until there are 14 (MAX_DIGITS_IN_KEYPAD); any further press is
			// rejected with a red flash.
			if (content.length() < MAX_DIGITS_IN_KEYPAD) {
				mTopButton.setContent(content + button.getContent());
			} else {
				mTopButton.setCurrentBackgroundColor(Color.argb(200, 255, 0, 0));
			}
		}
	}
	
	/**
	 * Update the status in the GUI
	 */
	@Override
	public void didUpdateStatus(ScanditSDKScanState state) {
		
		// Cleared so that the invalidate check further down reflects only this update.
		mUiState.stateChanged = false;
		
		mUiState.scanningTime = state.scanningTime;
		
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		
		
		// show the rough codes
		if (!mUiState.roughCodes.isEmpty()) {
			// Old boxes are dropped on every update so that a code that leaves the frame does not
			// keep its rectangle.
			mUiState.monitoredClearRoughCodes();
		}
		for (ScanditSDKRoughCode rc: state.roughCodes) {
			// Before a decode, only rough codes with likelihood strictly between 3 and 5 are
			// drawn; after a decode, only those above 4. The break at the end of this block means
			// at most the first matching code is drawn per update.
			if ((rc.getLikelihood() > 3 && rc.getLikelihood() < 5 && !state.codeDecoded) || (rc.getLikelihood() > 4 && state.codeDecoded)) {
				
				int newX0 = 0;
				int newX1 = 0;
				int newX2 = 0;
				int newX3 = 0;
				
				int newY0 = 0;
				int newY1 = 0;
				int newY2 = 0;
				int newY3 = 0;
				
				int longSide = 0;
				int shortSide = 0;
								
				int centroidX = 0;
				int centroidY = 0;

				// Corners 0 and 3 are opposite, so their midpoint is the centre; e.g. (10,20) and
				// (50,80) give (30,50), with integer division truncating.
				centroidX= (rc.getX0() + rc.getX3())/2;
				centroidY= (rc.getY0() + rc.getY3())/2;
				
				longSide = rc.getLongSide(); 
				shortSide = rc.getShortSide();
					
				// With stayAtDefaultLocation set, the loop ends before any rough code is added, so
				// the cleared list stays empty.
				if (state.stayAtDefaultLocation) {	
					break;
				}

				// draw rectangles at the approximate location
				ScanditSDKRoughCode tmpCode = new ScanditSDKRoughCode();

				// for QR Codes we have the results symmetric around the center
				// so there is no need to compute or reduce the size of the rough codes
				if (state.codeType.equals("QR") || state.codeType.equals("DATAMATRIX") || state.codeType.equals("GS1-QR") || state.codeType.equals("GS1-DATAMATRIX")) {
					tmpCode.setX0(rc.getX0());
					tmpCode.setY0(rc.getY0());
					
					tmpCode.setX1(rc.getX1());
					tmpCode.setY1(rc.getY1());
					
					tmpCode.setX2(rc.getX2());
					tmpCode.setY2(rc.getY2());
					
					tmpCode.setX3(rc.getX3());
					tmpCode.setY3(rc.getY3());
					
				} else {
					// transform the lengths from polar coordinates to cartesian coordinates
					int x1 = (int)(longSide * Math.cos(rc.getAngle()));
					int y1 = (int)(longSide * Math.sin(rc.getAngle()));
					int x2 = x1 - (int)(shortSide * Math.sin(rc.getAngle()));
					int y2 = y1 + (int)(shortSide * Math.cos(rc.getAngle()));
					
					// Half of the rotated diagonal (x2, y2) shifts corner 0 so the box is centred
					// on the centroid. Example: angle 0, longSide 100, shortSide 40 gives x1=100,
					// y1=0, x2=100, y2=40, so the margin is (50,20) and the corners become
					// (cx-50,cy-20), (cx+50,cy-20), (cx-50,cy+20) and (cx+50,cy+20).
					int marginToCentroid_x = (x2 + 0) / 2;
					int marginTocentroid_y = (y2 + 0) / 2;
					
					newX0 = centroidX - marginToCentroid_x;
					newY0 = centroidY - marginTocentroid_y;

					newX1 = newX0 + 0;
					newY1 = newY0 + 0;

					newX2 = newX0 + x1;
					newY2 = newY0 + y1;

					newX3 = newX0 - (x1 - x2);
					newY3 = newY0 + y2 - y1;
					
					tmpCode.setX0(newX1);
					tmpCode.setY0(newY1);
					
					tmpCode.setX1(newX2);
					tmpCode.setY1(newY2);
					
					tmpCode.setX2(newX3);
					tmpCode.setY2(newY3);
					
					tmpCode.setX3(newX0 + x2);
					tmpCode.setY3(newY0 + y2);
					
				}
				
				tmpCode.setAngle(rc.getAngle());
				tmpCode.setLikelihood(rc.getLikelihood());
				tmpCode.setIsMainBarcode(true);
				mUiState.monitoredAddRoughCode(tmpCode);
				mUiState.monitoredSetBasicViewfinderTransparency(0);
				mUiState.monitoredSetRoughCodePositionTransparency(1.0f);
				
				break;
			}
		}
		
		// Zero means the decoded state changed on this very frame, so the flash and notifications
		// below fire once per decode, not on every frame the code stays decoded.
		final int framesSinceLastIdentification = state.counter - state.counterCodeDecodedChanged;
		if (state.codeDecoded) {
			if (framesSinceLastIdentification == 0) {
				mUiState.monitoredSetFlashTransparency(0.75f);
			} else {
				mUiState.monitoredSetFlashTransparency(0.f);
			}
		}
		
		if (mUiState.stateChanged) {
			this.invalidate();
		}
		
		// Reset on every update and set again only when a code is decoded with
		// stayAtDefaultLocation.
		mUiState.monitoredSetCodeDecodedAndStayAtDefault(false);
		
		/* Draw response text - if the barcode was identified, show its content
		 * if not show the "near barcode" message if the close to code criterium evaluated positive
		 */
		if (state.codeDecoded) {
			mUiState.monitoredSetCodeAlreadyRecognized(true);
			
			// Staying at the default location keeps the basic viewfinder fully visible instead of
			// the rough-code box.
			if (state.stayAtDefaultLocation) {
				mUiState.monitoredSetCodeDecodedAndStayAtDefault(true);
				mUiState.monitoredSetBasicViewfinderTransparency(1.0f);
			} else {
				mUiState.monitoredSetBasicViewfinderTransparency(0.0f);
			}
			
			String codeNumber = state.codeNumber;
			// Handle the special case of MSI checksums, according to the settings
			if (state.codeType.equals("MSI")) {
				int checksum = g.getMsiPlesseyChecksumType();
				int checksumLen = 0;
				if (checksum == 0) {
					// Checksum disabled
					checksumLen = 0;
				} else if (checksum == 3 || checksum == 4) {
					// two check digits
					checksumLen = 2;
				} else {
					checksumLen = 1;
				}
				// MSI check digits are stripped according to the configured checksum type: 0
				// strips nothing, 3 or 4 strip two characters, and any other value strips one. For
				// example, "123456" with type 3 becomes "1234".
				codeNumber = codeNumber.substring(0, state.codeNumber.length() - checksumLen);
			}
			
			if (state.counterCodeDecodedChanged == state.counter) {
				mUiState.monitoredSetCodeNumber(codeNumber);
				mUiState.monitoredSetCodeType(state.codeType);
				mUiState.monitoredSetRMessage1(codeNumber);
				mUiState.monitoredSetRMessage2("");
				
				AudioManager audioManager = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);				
				int hasRightPermission = getContext().getPackageManager().checkPermission("android.permission.VIBRATE", getContext().getPackageName());
				// Vibration needs all of these: a vibrator, which is only obtained when
				// vibrateTime was positive; the global flag; the VIBRATE permission; and the
				// system's notification vibrate setting.
				if ((mVibrator != null) && g.isVibrateEnabled() && (hasRightPermission == PackageManager.PERMISSION_GRANTED) && audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION)) {
					mVibrator.vibrate(mVibrateTime);
				}
				// The beep plays only after loadBeep created a player, and only in normal ringer
				// mode, so silent and vibrate modes suppress it.
				if ((mMediaPlayer != null) && g.isBeepEnabled() && (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)) {
					mMediaPlayer.start();
				}
				mUiState.monitoredSetCodeNumber(codeNumber);
				mUiState.monitoredSetCodeType(state.codeType);
				
				// A fresh decode closes the keypad.
				mKeyboardVisible = false;
				removeKeyboard();
			}
			if ((state.counter - state.counterCodeDecodedChanged) == 0) {
				// Send the result to the delegate
				String[] results = { codeNumber, state.codeType };
				ScanditSDKDiagnostics.getInstance().addEvent("scanned barcode", state.codeType + ": " + codeNumber);
				callMethodOnRegisteredListeners("didScanBarcode", results);
			}
			
			mUiState.monitoredSetRColor(g.getViewfinderRecognizedRed(), g.getViewfinderRecognizedGreen(), g.getViewfinderRecognizedBlue());
		} else {
			mUiState.monitoredSetRColor(g.getViewfinderRed(), g.getViewfinderGreen(), g.getViewfinderBlue());
			mUiState.monitoredSetCodeAlreadyRecognized(false);
			// Being close to a code without a decode shows the decoding-in-progress text.
			if (state.closeToCode) {
				mUiState.monitoredSetRMessage1(g.getBarcodeDecodingInProgress());
			}
		}
	}
	
	/**
	 * Draw the graphics for the viewfinder 
	 */
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		
		// A size change discards all buttons so that they are rebuilt for the new dimensions
		// during this draw.
		if (mLastWidth != this.getWidth() || mLastHeight != this.getHeight()) {
			mRegularButtons = null;
			mTorchButton = null;
			mKeyboardButtons = null;
		}
		
		mLastWidth = this.getWidth();
		mLastHeight = this.getHeight();
		
		ScanditSDKGlobals g = ScanditSDKGlobals.getInstance(getContext());
		if (mRegularButtons == null) {
			int w = this.getWidth();
			int h = this.getHeight();
			mRegularButtons = new Vector<ScanditSDKButton>();
			// Sizes are fractions of the view; for example, w=480 and h=800 give btnWidth 62 (from
			// 62.4) and textSize 64.
			int btnWidth = (int)(w*0.13);
			int textSize = (int)(h*0.08);
			mTopButton = new ScanditSDKButton(0, 0, h, btnWidth, g.getTitleMessage(), textSize, false);
			mRightButton = new ScanditSDKButton(h/2, w - btnWidth, h/2, btnWidth, g.getRightButtonCaption(), textSize, false);
			mLeftButton = new ScanditSDKButton(0, w - btnWidth, h/2, btnWidth, g.getLeftButtonCaption(), textSize, false);
			mRegularButtons.add(mTopButton);
			mRegularButtons.add(mRightButton);
			mRegularButtons.add(mLeftButton);
		}
		
		if(mTorchButton == null) {
			int w = this.getWidth();
			int h = this.getHeight();
		
			Bitmap img = null;
			
			if(mTorchMode == TORCH_MODE_ON) {
				img = g.getTorchOnImage();
			} else {
				img = g.getTorchOffImage();
			}

			ScanditSDKRect rect = g.getTorchButtonRect();
			
			int imgHeight = ScanditSDKGlobals.pxFromDp(getContext(), rect.height);
			
			// calculate the width dependent upon the button height
			int imgWidth = (int) (imgHeight * 2.0f);
			// the view is in portrait, so the rect's x and y are swapped
			int x = (int)(w * (rect.y + 0.15));
			int y = (int)(h * rect.x);
			
			mTorchButton = new ScanditSDKImageButton(y, x, imgWidth, imgHeight, img);
		}
		
		
		// render the viewfinder UI state
		mPainter.drawUIState(mUiState, c, this.getHeight(), this.getWidth());
		
		// The torch only leaves NONE here, so the torch controls stay inactive until a draw
		// happens after the picker reports a torch.
		if(mTorchMode == TORCH_MODE_NONE && mBarcodePicker.hasTorch()) {
			mTorchMode = TORCH_MODE_OFF;
		}
		if (mTorchMode != TORCH_MODE_NONE && g.isTorchEnabled() && !mKeyboardVisible) {
			mTorchButton.render(c, this);
		}
		
		// Reset before rendering; any button still fading sets it again, which makes the refresh
		// thread keep redrawing until all fades end.
		mExtraGuiRefreshRequired = false;
		
		// draw the title, the close button and the manual input button
		for (int i = 0; i < mRegularButtons.size(); i++) {
			ScanditSDKButton button = mRegularButtons.elementAt(i);
			if ((button == mTopButton && g.isTitleBarShown()) || ((button == mLeftButton || button == mRightButton) && g.isToolBarShown())) {
				button.render(c, this);
				if (button.fadeColors()) {
					mExtraGuiRefreshRequired = true;
				}
			}
		}
		
		if (mKeyboardButtons != null) {
			for (int i = 0; i < mKeyboardButtons.size(); i++) {
				ScanditSDKButton button = mKeyboardButtons.elementAt(i);
				button.render(c, this);
				if (button.fadeColors()) {
					mExtraGuiRefreshRequired = true;
				}
			}
		}
	}
	
	/**
	 * Creates a 4x3 grid containing buttons for the digits 0, ..., 9, the clear key and the delete key. 
	 */
	private void addKeyboard() {
		if (mKeyboardButtons == null) {
			mKeyboardButtons = new Vector<ScanditSDKButton>();
		}
		// Cleared so that repeated calls do not stack duplicate buttons.
		mKeyboardButtons.clear();
		int w = this.getWidth();
		int h = this.getHeight();
		
		int textSize = (int)(h*0.08);
		
		// With h=800, dx is 200 and the rows start at 0, 266 and 533. Loop index i picks a column
		// and j a row. The X/0/< column sits one dx from the toolbar edge, and the digit columns
		// sit two to four dx away.
		int dx = h/4;
		// row boundaries of the grid
		int[] rowEdges = {0, h/3, h*2/3, h};
		
		int digit = 1;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mKeyboardButtons.add(new ScanditSDKButton(rowEdges[j], w - (int)(w*0.13) - (i+2) * dx, rowEdges[j+1] - rowEdges[j], dx, "" + digit++, textSize, false));
			}
		}
		mKeyboardButtons.add(new ScanditSDKButton(rowEdges[0], w - (int)(w*0.13) - 1 * dx, rowEdges[1] - rowEdges[0], dx, "X", textSize, false));
		mKeyboardButtons.add(new ScanditSDKButton(rowEdges[1], w - (int)(w*0.13) - 1 * dx, rowEdges[2] - rowEdges[1], dx, "0", textSize, false));
		mKeyboardButtons.add(new ScanditSDKButton(rowEdges[2], w - (int)(w*0.13) - 1 * dx, rowEdges[3] - rowEdges[2], dx, "<", textSize, false));
	}
	
	/**
	 * Remove the virtual keyboard from the screen
	 */
	private void removeKeyboard() {
		if (mKeyboardButtons == null) {
			return;
		}
		for (int i = 0; i < mKeyboardButtons.size(); i++) {
			// Buttons only fade and stay in the list, so they keep rendering until faded. Touches
			// ignore them because mKeyboardVisible is false.
			mKeyboardButtons.elementAt(i).fadeOut();
		}
	}
	
	/**
	 * Class for refreshing the GUI at regular intervals. This is mostly useful for animations
	 */
	public class GUIRefreshThread extends Thread {
		/**
		 * Polls every 50 ms and calls postInvalidate, since it runs off the UI thread. Nothing in
		 * this class sets running to false, so the loop ends only if running is cleared from
		 * outside or gui is null.
		 */
		private ScanditSDKOverlayView gui = null;
		public volatile boolean running = true;
		
		public GUIRefreshThread(ScanditSDKOverlayView scanditSdkGui) {
			gui = scanditSdkGui;
		}
		
		@Override
		public void run() {
			while (running) {
				if (gui != null) {
					if (gui.isShown() && gui.isExtraGuiRefreshRequired()) {
						// The flag is cleared before invalidating so that the next onDraw can set
						// it again if fading continues.
						gui.setExtra_gui_refresh_required(false);
						gui.postInvalidate();
					} 
					
					try {
						sleep(50);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					running = false;
					break;
				}
			}
		}
	}
	
	public boolean isExtraGuiRefreshRequired() {
		return mExtraGuiRefreshRequired;
	}

	public void setExtra_gui_refresh_required(boolean extra_gui_refresh_required) {
		mExtraGuiRefreshRequired = extra_gui_refresh_required;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mGuiRefreshingThread == null) {
			mGuiRefreshingThread = new GUIRefreshThread(this);
			mGuiRefreshingThread.start();
		}
		if (mBeepReleased) {
			mBeepReleased = false;
			loadBeep();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mGuiRefreshingThread != null) {
			mGuiRefreshingThread.running = false;
			mGuiRefreshingThread = null;
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			mBeepReleased = true;
		}
		super.onDetachedFromWindow();
	}
}
