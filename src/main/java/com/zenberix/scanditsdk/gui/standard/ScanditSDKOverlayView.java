/*
 * Full-screen overlay stacked over a barcode picker: it paints scan feedback, hosts the torch,
 * camera-switch and optional search-bar controls, and reports results to registered listeners.
 * Per-frame scan state enters through didUpdateStatus, which updates the shared mUiState
 * (transparencies, rough-code outlines, messages, decoded code), steers the barcode indicator, and
 * invalidates the view when mUiState reports a change. dispatchDraw builds the two buttons on the
 * first draw, paints mUiState with the painter, shows or hides and positions the buttons, and
 * delivers any pending didScanBarcode callback. Most setters only write settings into the
 * ScanditSDKGlobals singleton, which the frame and draw code read back. Listener calls are
 * dispatched by method name through reflection.
 */
package com.zenberix.scanditsdk.gui.standard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenberix.scanditsdk.ScanditSDKBarcodePicker;
import com.zenberix.scanditsdk.ScanditSDKDeviceInfo;
import com.zenberix.scanditsdk.ScanditSDKDiagnostics;
import com.zenberix.scanditsdk.ScanditSDKGlobals;
import com.zenberix.scanditsdk.ScanditSDKRoughCode;
import com.zenberix.scanditsdk.ScanditSDKScanState;
import com.zenberix.scanditsdk.interfaces.ScanditSDKListener;
import com.zenberix.scanditsdk.interfaces.ScanditSDKOverlay;

import java.lang.reflect.Method;
import java.util.Vector;

public class ScanditSDKOverlayView extends RelativeLayout implements ScanditSDKOverlay {

	private ScanditSDKBarcodePicker mBarcodePicker;
	private ScanditSDKUIStatePainter mPainter;
	private ScanditSDKUIState mUiState;
	/**
	 * Stays null when the constructor gets a vibrateTime of zero or less, which turns vibration
	 * off for good in didUpdateStatus.
	 */
	private Vibrator mVibrator;
	private long mVibrateTime;
	/**
	 * Null until loadBeep finds a nonzero beep resource, and the beep is skipped while it is null.
	 */
	private MediaPlayer mMediaPlayer = null;
	private Vector<ScanditSDKListener> registeredScanDKListerens;
	private ScanditSDKBarcodeIndicator mBarcodeIndicator;
	/**
	 * True until the first dispatchDraw, which creates the torch and camera-switch buttons and
	 * then clears it.
	 */
	private boolean mFirstRound = true;
	
	private ImageButton mTorchButton, mSearchButton, mCameraSwapButton;
	private EditText mSearchEditText;
	
	/**
	 * NONE until dispatchDraw sees that the picker has a torch, then it alternates between OFF and
	 * ON. Because it leaves NONE only after mTorchButton exists, the torch code that touches the
	 * button cannot run before the first draw.
	 */
	private int mTorchMode = TORCH_MODE_NONE;
	public static final int TORCH_MODE_NONE = 0;
	public static final int TORCH_MODE_OFF = 1;
	public static final int TORCH_MODE_ON = 2;
	private RelativeLayout mSearchBar;
	
	public ScanditSDKOverlayView(Context context,
			ScanditSDKBarcodePicker barcodePicker, long vibrateTime) {
		super(context);
		this.mBarcodePicker = barcodePicker;
		
		mPainter = new ScanditSDKUIStatePainter(context);
		mUiState = new ScanditSDKUIState(context);
		if (vibrateTime > 0) {
			mVibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE); 
			mVibrateTime = vibrateTime;
		}
		
		registeredScanDKListerens = new Vector<ScanditSDKListener>();
		
		// Added before the transparent top bar, so later children are drawn above the indicator.
		mBarcodeIndicator = new ScanditSDKBarcodeIndicator(getContext());
		addView(mBarcodeIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTorchMode = TORCH_MODE_NONE;
		
		final RelativeLayout topBar = new RelativeLayout(context);
        final LayoutParams topBarParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        topBar.setBackgroundColor(Color.TRANSPARENT);
        addView(topBar, topBarParams);
        
	}
		
	/**
	 * Releases any previous player before creating a new one, so repeated calls don't keep several
	 * players alive. A zero resource leaves the current player in place.
	 */
	public void loadBeep() {
		int beepResource = 
			    ScanditSDKGlobals.getInstance(getContext()).getBeepResource();
		    if (beepResource != 0) {
		      if (mMediaPlayer != null) {
		    	  mMediaPlayer.release();
		      }
		      mMediaPlayer = MediaPlayer.create(getContext(), beepResource);
		    }
	}
	
	protected int getTorchMode() {
		return mTorchMode;
	}
	
	public void startIndicator() {
		if (mBarcodeIndicator != null) {
			mBarcodeIndicator.start();
		}
	}
	
	public void stopIndicator() {
		if (mBarcodeIndicator != null) {
			mBarcodeIndicator.stop();
		}
	}
	
	/**
	 * Ignored while the picker is still applying an earlier torch change. Only a real transition
	 * acts: OFF with true turns it on, ON with false turns it off. Asking for the current state,
	 * or any call while the mode is still NONE, changes nothing.
	 */
	public void switchTorchOn(boolean on) {
		
		if (mBarcodePicker.isTorchBeingSet()) {
			return;
		}
		
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		if (mTorchMode == TORCH_MODE_OFF && on) {
			mTorchMode = TORCH_MODE_ON;
			mBarcodePicker.setTorch(true);
			mTorchButton.setImageBitmap(scanditSDKGlobals.getTorchOnImage());
		} else if (mTorchMode == TORCH_MODE_ON && !on) {
			mTorchMode = TORCH_MODE_OFF;
			mBarcodePicker.setTorch(false);
			mTorchButton.setImageBitmap(scanditSDKGlobals.getTorchOffImage());		
		}
	}

	@Override
	public void showSearchBar(boolean show) {
		// The bar is built only once. Showing it while it already exists, or hiding it while it is
		// absent, does nothing.
		if (show && mSearchBar == null) {
			ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
			mSearchBar = new RelativeLayout(getContext());
			
			mSearchButton = new ImageButton(getContext());
			mSearchButton.setImageBitmap(scanditSDKGlobals.getSearchButtonIcon());
			mSearchButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Zero width keeps the search button invisible until text is typed, and
			// afterTextChanged widens it.
			final RelativeLayout.LayoutParams searchButtonParams = new RelativeLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT);
			searchButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mSearchBar.addView(mSearchButton, searchButtonParams);
			// The id gives the edit text something to refer to in its LEFT_OF rule below, so the
			// field fills the space left of the button.
			mSearchButton.setId(1234);
			
			mSearchButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					onSearchClicked();
				}				
			});

			mSearchEditText = new EditText(getContext());
			mSearchEditText.setHint(scanditSDKGlobals.getSearchBarPlaceholder());
			mSearchEditText.setInputType(scanditSDKGlobals.getSearchBarKeyboardType());
			mSearchEditText.setLines(1);
			mSearchEditText.setEllipsize(TextUtils.TruncateAt.END);
			final RelativeLayout.LayoutParams searchEditParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				searchEditParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				searchEditParams.addRule(RelativeLayout.LEFT_OF, mSearchButton.getId());
			mSearchBar.addView(mSearchEditText, searchEditParams);
			
			mSearchEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable editable) {
					final RelativeLayout.LayoutParams searchButtonParams = (RelativeLayout.LayoutParams)  mSearchButton.getLayoutParams();
					// With text, the button becomes a square as tall as the edit field. Clearing
					// the text sets its width back to zero and hides it again.
					if (editable.length() > 0) {
						searchButtonParams.width = mSearchEditText.getHeight();
						searchButtonParams.height = mSearchEditText.getHeight();
						mSearchButton.setLayoutParams(searchButtonParams);
					} else {
						searchButtonParams.width = 0;
						mSearchButton.setLayoutParams(searchButtonParams);
					}
					
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
					// nothing
					
				}

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
					// nothing
					
				}
				
			});
			
			mSearchEditText.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
				    // Matching only ACTION_UP fires one search per Enter press instead of one for
				    // the key-down and another for the key-up. Returning true consumes the key so
				    // the field does not also handle it.
				    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
				    		event.getAction() == KeyEvent.ACTION_UP) {
			        	onSearchClicked();
			        	return true;
			        }
					return false;
				}
			});

			final RelativeLayout.LayoutParams searchBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			searchBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			addView(mSearchBar, searchBarParams);
			
			requestChildFocus(null, null);
			
		} else if (!show && mSearchBar != null) {
			// Only the bar is dropped. mSearchEditText keeps its reference, so
			// setSearchBarKeyboardType can still reach it.
			removeView(mSearchBar);
			mSearchBar = null;
		}
	}

	
	@Override
	public void showMostLikelyBarcodeUIElement(boolean show) {
		// Nothing
	}
	
	@Override
	public void showToolBar(boolean show) {
		// Nothing
	}
	
	@Override
	public void showTitleBar(boolean show) {
		// Nothing
	}
	
	@Override
	public void resetGUI() {
		// Resets the painted state held in mUiState. The Globals settings are left unchanged.
		mUiState.resetValues();
	}

	@Override
	public void setInfoBannerY(float y) {
		// Nothing
	}

	@Override
	public void setLeftButtonCaption(String caption) {
		// Nothing
	}

	@Override
	public void setLeftButtonCaptionWhenKeypadVisible(String caption) {
		// Nothing	
	}

	@Override
	public void setRightButtonCaption(String caption) {
		// Nothing
	}

	@Override
	public void setRightButtonCaptionWhenKeypadVisible(String caption) {
		// Nothing
	}

	@Override
	public void setTextForMostLikelyBarcodeUIElement(String text) {
		// Nothing
	}

	@Override
	public void setTextIfNoBarcodeWasRecognized(String text) {
		// Nothing
	}

	@Override
	public void setTextToSuggestManualEntry(String text) {
		// Nothing
	}

	@Override
	public void setTitleMessage(String title) {
		// Nothing
	}
	
	@Override
	public void setLogoOffsets(int x, int y, int xLandscape, int yLandscape) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setLogoXOffset(x);
		scanditSDKGlobals.setLogoYOffset(y);
		scanditSDKGlobals.setLogoXLandscapeOffset(xLandscape);
		scanditSDKGlobals.setLogoYLandscapeOffset(yLandscape);
	}

	@Override
	public void setViewfinderDimension(float percentWidth,
			float percentHeight) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		// The stored dimensions are kept in Globals, where drawing code can read them; nothing on
		// this view is redrawn at once.
		scanditSDKGlobals.setViewfinderDimension(percentWidth, percentHeight);		
	}

	@Override
	public void setViewfinderDimension(float percentX, float percentY,
			float percentWidth, float percentHeight) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setViewfinderDimension(percentX, percentY, percentWidth, percentHeight);	
	}

	@Override
	public void drawViewfinder(boolean drawViewfinder) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setDrawViewfinder(drawViewfinder);	
	}
	
	@Override
	public void drawViewfinderTextHook(boolean drawViewfinderTextHook) {
		Log.w("ScanditSDK", "The function 'drawViewfinderTextHook' is deprecated and has no functionality anymore.");		
	}

	@Override
	public void setTextForInitialScanScreenState(String text) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setInitialScanScreenState(text);
	}

	@Override
	public void setTextForBarcodePresenceDetected(String text) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setBarcodePresenceDetected(text);
	}

	@Override
	public void setTextForBarcodeDecodingInProgress(String text) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setBarcodeDecodingInProgress(text);
	}
	
	@Override
	public void setSearchBarPlaceholderText(String text) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setSearchBarPlaceholder(text);
		if (mSearchBar != null) {
			// The live field gets the hint too, because the Globals value is only read when the
			// bar is built.
			mSearchEditText.setHint(text);
		}
	}
	
	@Override
	public void setSearchBarKeyboardType(int keyboardType) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setSearchBarKeyboardType(keyboardType);
		if (mSearchEditText != null) {
			// An existing field is updated right away, because the stored type is only applied
			// when the bar is built.
			mSearchEditText.setInputType(keyboardType);
		}
	}

	@Override
	public void setViewfinderColor(float r, float g, float b) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		// Read by didUpdateStatus on every frame that is not close to a code, so the change shows
		// on the next such frame.
		scanditSDKGlobals.setViewfinderColor(r, g, b);
	}

	@Override
	public void setViewfinderDecodedColor(float r, float g, float b) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		// Read by didUpdateStatus in the frame where a code was decoded, to colour the rough-code
		// outline.
		scanditSDKGlobals.setViewfinderRecognizedColor(r, g, b);	
	}

	@Override
	public void setBeepEnabled(boolean beepEnabled) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setBeepEnabled(beepEnabled);			
	}

	@Override
	public void setVibrateEnabled(boolean vibrateEnabled) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setVibrateEnabled(vibrateEnabled);	
	}
	
	@Override
	public void setTorchEnabled(boolean torchEnabled) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setTorchEnabled(torchEnabled);	
	}
	
	@Override
	public void setTorchOffImage(Bitmap bitmap) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setTorchOffImage(bitmap);
		// The same bitmap serves as the pressed image, so pressing the button shows no visual
		// change.
		scanditSDKGlobals.setTorchOffImagePressed(bitmap);
	}
	
	@Override
	public void setTorchOffImage(Bitmap bitmap, Bitmap bitmapOnPress) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setTorchOffImage(bitmap);
		scanditSDKGlobals.setTorchOffImagePressed(bitmapOnPress);
	}
	
	@Override
	public void setTorchOnImage(Bitmap bitmap) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setTorchOnImage(bitmap);
		scanditSDKGlobals.setTorchOnImagePressed(bitmap);
	}
	
	@Override
	public void setTorchOnImage(Bitmap bitmap, Bitmap bitmapOnPress) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setTorchOnImage(bitmap);
		scanditSDKGlobals.setTorchOnImagePressed(bitmapOnPress);
	}
	
	@Override
	public void setTorchButtonPosition(float percentX, float percentY, int dpWidth, int dpHeight) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		// x and y are fractions of the view size and width and height are in dp. dispatchDraw
		// turns these into margins and pixel sizes.
		scanditSDKGlobals.setTorchButtonRect(
				new ScanditSDKRect(percentX, percentY, dpWidth, dpHeight));
	}
	
	public void setTorchButtonAlpha(int alpha) {
		// Nothing
	}
	
	@Override
	public void setCameraSwitchVisibility(int visibility) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		// dispatchDraw shows the button only for the values 1 and 2 and only when the picker
		// supports both camera facings.
		scanditSDKGlobals.setCameraSwitchVisibility(visibility);
	}

	@Override
	public void setCameraSwitchImage(Bitmap image, Bitmap imageOnPress) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setCameraSwitchImage(image);
		scanditSDKGlobals.setCameraSwitchImagePressed(imageOnPress);
	}
	
	@Override
	public void setCameraSwitchButtonPosition(float percentX, float percentY, int dpWidth, int dpHeight) {
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		scanditSDKGlobals.setCameraSwitchButtonRect(
				new ScanditSDKRect(percentX, percentY, dpWidth, dpHeight));
	}
	
	@Override
	public void addListener(ScanditSDKListener listener) {
		// contains uses equals, so adding the same listener twice keeps a single entry and a
		// single callback per event.
		if (!registeredScanDKListerens.contains(listener)) {
			registeredScanDKListerens.add(listener);
		}
	}
	
	@Override
	public void removeListener(ScanditSDKListener listener) {
		// Removes only the first matching entry, and an unknown listener is ignored.
		registeredScanDKListerens.remove(listener);
	}
	
	@Override
	public void removeAllListenes() {
		registeredScanDKListerens.clear();
	}
	
	/**
	 * Parameter types come from the runtime classes of the arguments, and getMethod only finds
	 * public methods with exactly those types. For example, didScanBarcode with two Strings looks
	 * up didScanBarcode(String, String). A null args array acts as an empty type list. Each
	 * listener is tried on its own, so an exception from one (missing method, failure inside it)
	 * is printed and the rest are still called. The method is synchronized on this view.
	 */
	public synchronized void callMethodOnRegisteredListeners(String name, Object[] args) {
		
		Class<?>[] params = null;
		if (args != null) {
			params = new Class<?>[args.length];
			for (int i = 0; i < args.length; i++) {
				if (args[i] == null) {
					params[i] = null;
				} else {
					params[i] = args[i].getClass();					
				}
			}
		}
		
		for (int i = 0; i < registeredScanDKListerens.size(); i++) {
			ScanditSDKListener listener = registeredScanDKListerens.elementAt(i);
			try {
				Method method = listener.getClass().getMethod(name, params);
				method.invoke(listener, args);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		
 	}
	
	private void onSearchClicked() {
		
		// The keyboard is hidden before the listeners are called, and the current text is passed
		// as the single String argument.
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchEditText.getApplicationWindowToken(), 0);
		callMethodOnRegisteredListeners("didManualSearch", new String[]{mSearchEditText.getText().toString()});			
	}

	/**
	 * The main function of the GUI.
	 * 
	 * Depending on the codeMightBePresent state, it sets the viewfinder message. 
	 * Moreover it fades the viewfinder and rough code transparencies depending on closeToCode.
	 * For the first rough code with a high enough likelihood it animates the barcode indicator,
	 * or adds an interim rough code outline if there is no indicator.
	 * 
	 * If codeDecoded is set, it runs the flash animation and gives vibration and beep feedback.
	 * Otherwise the flash transparency is set to 0.
	 * 
	 * Finally, it marks the callback to be sent if a new barcode has been found.
	 */	
	public void didUpdateStatus(ScanditSDKScanState state) {
		// Cleared at the start so the invalidate check below sees only what this frame's monitored
		// updates set.
		mUiState.stateChanged = false;
		
		mUiState.scanningTime = state.scanningTime;
		
		ScanditSDKGlobals scanditSDKGlobals = ScanditSDKGlobals.getInstance(getContext());
		
		if (state.codeMightBePresent) {
			// The message switches only once the presence flag has stayed the same for more than 5
			// frames. With the flag changed at counter 4, counter 10 gives 6 and updates the
			// message, while at counter 9 (difference 5) the old message stays.
			if (state.counter - state.counterCodeMightBePresentChanged > 5) {
				mUiState.monitoredSetViewfinderMessage(scanditSDKGlobals.getBarcodePresenceDetected());
			}
		} else {
			if (state.counter - state.counterCodeMightBePresentChanged > 5) {
				mUiState.monitoredSetViewfinderMessage(scanditSDKGlobals.getInitialScanScreenState());
			}
		}
	
		if (state.closeToCode) {
			// Fade out viewfinderborder transparency
			if (mUiState.basicViewfinderTransparency > 0) {
				// Steps of 2 from a value of at most 1.0 overshoot at once. From 1.0 the result is
				// -1.0, which the clamp sets to 0, so the border disappears in a single frame.
				mUiState.monitoredSetBasicViewfinderTransparency(mUiState.basicViewfinderTransparency - 2.f);
				if (mUiState.basicViewfinderTransparency < 0) {
					mUiState.monitoredSetBasicViewfinderTransparency(0);
				}
			}
			
			// Decoded in this very frame: the outline jumps to full strength in the recognized
			// colour instead of fading in.
			if (state.counterCodeDecodedChanged == state.counter) {
				// Show roughcodeviewfinder at once
				mUiState.monitoredSetRoughCodePositionTransparency(0.75f);
				mUiState.monitoredSetRColor(scanditSDKGlobals.getViewfinderRecognizedRed(), 
					scanditSDKGlobals.getViewfinderRecognizedGreen(), 
					scanditSDKGlobals.getViewfinderRecognizedBlue());
			} else {
				if (mUiState.roughCodePositionTransparency < 0.75f) {
					// Fades in by 0.2 per frame and is clamped at 0.75. From 0 it goes 0.2, 0.4,
					// 0.6, then 0.8 clamped to 0.75, which takes four frames.
					mUiState.monitoredSetRoughCodePositionTransparency(mUiState.roughCodePositionTransparency + 0.2f);
					if (mUiState.roughCodePositionTransparency > 0.75f) {
						mUiState.monitoredSetRoughCodePositionTransparency(0.75f);
					}
				}
			}
		} else {
			// Fade in viewfinderborder transparency 
			if (mUiState.basicViewfinderTransparency < 1.0f) {
				// Away from a code the border comes back by 0.2 per frame, so it goes from 0 to
				// 1.0 in five frames while the outline fades out at the same rate.
				mUiState.monitoredSetBasicViewfinderTransparency(mUiState.basicViewfinderTransparency + 0.2f);
				if (mUiState.basicViewfinderTransparency > 1.0f) {
					mUiState.monitoredSetBasicViewfinderTransparency(1.0f);
				}
			}
			// Fade out roughcodeviewfinder transparency
			if (mUiState.roughCodePositionTransparency > 0) {
				mUiState.monitoredSetRoughCodePositionTransparency(mUiState.roughCodePositionTransparency - 0.2f);
				if (mUiState.roughCodePositionTransparency < 0) {
					mUiState.monitoredSetRoughCodePositionTransparency(0);
				}
			}
			
			// The normal viewfinder colour is set again on every frame away from a code, which
			// undoes the recognized colour set at decode time.
			mUiState.monitoredSetRColor(scanditSDKGlobals.getViewfinderRed(), 
					scanditSDKGlobals.getViewfinderGreen(), 
					scanditSDKGlobals.getViewfinderBlue());
		}
		
		if (!mUiState.roughCodes.isEmpty()) {
			// Outlines are rebuilt each frame, so only the outline added further down for this
			// frame is painted.
			mUiState.monitoredClearRoughCodes();
		}
		
		boolean someRoughCodeIsGoodEnough = false;
		for (ScanditSDKRoughCode roughCode : state.roughCodes) {
			
			// A code needs a likelihood above 1 to keep the indicator where it is. If no code
			// reaches that, the indicator goes back to its default position.
			if (roughCode.getLikelihood() > 1) {
				someRoughCodeIsGoodEnough = true;
				break;
			}
		}
		
		if (!someRoughCodeIsGoodEnough) {
			// Return to start
			if (mBarcodeIndicator != null) {
				mBarcodeIndicator.goToDefault();
			}
		}
		
		// Animate barcode indicator
		for (ScanditSDKRoughCode roughCode : state.roughCodes) {
			// Only the first rough code that qualifies is used, because of the break at the end of
			// the branch. Before a decode, the likelihood must lie strictly between 3 and 5. After
			// a decode, anything above 4 qualifies.
			if ((roughCode.getLikelihood() > 3 && roughCode.getLikelihood() < 5 && !state.codeDecoded) 
				|| roughCode.getLikelihood() > 4 && state.codeDecoded) {
				
				// The centre is the midpoint of corners 0 and 3. It is used for 1D codes and for
				// the rebuilt outline below.
				int cx = (roughCode.getX0() + roughCode.getX3()) / 2; 
				int cy = (roughCode.getY0() + roughCode.getY3()) / 2;			
				int longSide = roughCode.getLongSide();
				int shortSide = roughCode.getShortSide();
	
				if (mBarcodeIndicator != null) {
					if (state.codeType.equals("QR") || state.codeType.equals("DATAMATRIX") || state.codeType.equals("GS1-QR") || state.codeType.equals("GS1-DATAMATRIX")) {
						if (state.stayAtDefaultLocation) {
							mBarcodeIndicator.softForceDefault();
							mBarcodeIndicator.setTargetLikelihood(roughCode.getLikelihood());
						} else {
							// For 2D types the centre is the average of all four corners. For
							// example, x values 0, 40, 40, 0 and y values 0, 0, 20, 20 give (20,
							// 10).
							int xAvg = (roughCode.getX0() + roughCode.getX1() + roughCode.getX2() + roughCode.getX3()) / 4; 
							int yAvg = (roughCode.getY0() + roughCode.getY1() + roughCode.getY2() + roughCode.getY3()) / 4;	
							
							mBarcodeIndicator.setTargetLocation(xAvg, yAvg);
							// calculate more robust height and width
							int newLongSide = (int)Math.sqrt(Math.pow(roughCode.getX1() - roughCode.getX0(), 2) + Math.pow(roughCode.getY1() - roughCode.getY0(), 2));
							int newShortSide = (int)Math.sqrt(Math.pow(roughCode.getX1() - roughCode.getX3(), 2) + Math.pow(roughCode.getY1() - roughCode.getY3(), 2));						
							mBarcodeIndicator.setTargetSize(newLongSide, newShortSide);
							// The angle is the negated arctangent of the slope from corner 0 to
							// corner 1. For corner 0 at (0, 10) and corner 1 at (10, 0) the ratio
							// is 1, atan gives π/4 and the angle is -π/4. Equal x values make
							// double division give ±Infinity, which atan maps to ±π/2, or NaN when
							// the y values are equal too.
							double angle = -Math.atan((double)(roughCode.getY0() - roughCode.getY1()) / (double)(roughCode.getX1() - roughCode.getX0()));
							
							if (angle > Math.PI / 2) {
								angle -= Math.PI;
							} else if (angle < - Math.PI / 2) {
								angle += Math.PI;
							}
							
							mBarcodeIndicator.setTargetRotation(angle);
							
							mBarcodeIndicator.setTargetLikelihood(roughCode.getLikelihood());
						}
					} else {
						// 1D codes use the picker's own side lengths and angle. With
						// stayAtDefaultLocation, only the likelihood is passed on and the
						// indicator stays at its default position.
						if (!state.stayAtDefaultLocation) {
							mBarcodeIndicator.setTargetLocation(cx, cy);
							mBarcodeIndicator.setTargetSize(longSide, shortSide);
							mBarcodeIndicator.setTargetRotation(roughCode.getAngle());
							mBarcodeIndicator.setTargetLikelihood(roughCode.getLikelihood());
						} else {
							mBarcodeIndicator.softForceDefault();
							mBarcodeIndicator.setTargetLikelihood(roughCode.getLikelihood());
						}
					}
				} else {				
					ScanditSDKRoughCode animationRoughCode = new ScanditSDKRoughCode();
					// for QR and Data Matrix codes the original bounding box is used
					if (state.codeType.equals("QR") || state.codeType.equals("DATAMATRIX")) {
						animationRoughCode.setX0(roughCode.getX0());
						animationRoughCode.setY0(roughCode.getY0());
						animationRoughCode.setX1(roughCode.getX1());
						animationRoughCode.setY1(roughCode.getY1());
						animationRoughCode.setX2(roughCode.getX2());
						animationRoughCode.setY2(roughCode.getY2());
						animationRoughCode.setX3(roughCode.getX3());
						animationRoughCode.setY3(roughCode.getY3());
					} else {
							
						// Without an indicator the outline is rebuilt from angle and side lengths
						// and centred on (cx, cy). With angle 0, long side 100, short side 20 and
						// centre (200, 50), the values are shortWidth 100, shortHeight 0,
						// longWidth 100, longHeight 20 and offset (150, 40). That gives corners
						// (150,40), (250,40), (150,60), (250,60): a 100 by 20 box around the
						// centre.
						int shortWidth = (int)(Math.cos(roughCode.getAngle()) * longSide);
						int shortHeight = (int)(Math.sin(roughCode.getAngle()) * longSide);
											
						int longWidth = shortWidth - (int)(Math.sin(roughCode.getAngle()) * shortSide);
						int longHeight = shortHeight + (int)(Math.cos(roughCode.getAngle()) * shortSide);
						
						int w = (longWidth + 0) / 2;
						int h = (longHeight + 0) / 2;				
	
						int dx = cx - w;
						int dy = cy - h;
						
						animationRoughCode.setX0(0 + dx);
						animationRoughCode.setY0(0 + dy);
						animationRoughCode.setX1(shortWidth + dx);
						animationRoughCode.setY1(shortHeight + dy);
						animationRoughCode.setX2(0 + longWidth - shortWidth + dx);
						animationRoughCode.setY2(0 + longHeight - shortHeight + dy);			
						animationRoughCode.setX3(longWidth + dx);
						animationRoughCode.setY3(longHeight + dy);
					}
					
					animationRoughCode.setAngle(roughCode.getAngle());
					animationRoughCode.setLikelihood(roughCode.getLikelihood());
					animationRoughCode.setIsMainBarcode(true);
					
					mUiState.monitoredAddRoughCode(animationRoughCode);
				}
				break;
			}
		}
		
		// Frames since the decode state last changed drive the flash: 0.75 in that frame, then
		// 0.3, then 0.1, and 0 from the fourth frame on.
		int counterDiff = state.counter - state.counterCodeDecodedChanged;
		// Animate decoded animation
		if (state.codeDecoded) {
		
			if (counterDiff == 0) {
				mUiState.monitoredSetFlashTransparency(0.75f);
			} else if (counterDiff == 1) {
				mUiState.monitoredSetFlashTransparency(0.3f);
			} else if (counterDiff == 2) {
				mUiState.monitoredSetFlashTransparency(0.1f);
			} else {
				mUiState.monitoredSetFlashTransparency(0.0f);
			}			
		} else {
			mUiState.monitoredSetFlashTransparency(0.0f);
		}
		
		if (mUiState.stateChanged) {
			// Redraws only when one of the monitored updates above changed mUiState, so unchanged
			// frames cost no draw.
			invalidate();
		}
		
		if (state.codeDecoded) {			
					
			mBarcodeIndicator.setTargetLikelihood(5);
			

			mUiState.monitoredSetCodeAlreadyRecognized(true);
			String codeNumber = state.codeNumber;
			if (state.codeType.equals("MSI")) {
				// Strips the configured number of trailing checksum characters. Type 0 strips
				// none, types 1 and 2 strip one, types 3 and 4 strip two, and any other value
				// strips one. For example, type 3 turns "123456" into "1234".
				int checksum = scanditSDKGlobals.getMsiPlesseyChecksumType();
				int checksumLength = 0;
				switch (checksum) {
				case 0: checksumLength = 0;
					break;
				case 1: checksumLength = 1;
					break;
				case 2: checksumLength = 1;
					break;
				case 3: checksumLength = 2;
					break;
				case 4: checksumLength = 2;
					break;
				default: checksumLength = 1;		
				}
				codeNumber = codeNumber.substring(0, state.codeNumber.length() - checksumLength);				
			} 
			// Report the code only in the frame it was decoded and only if it is new
			// or the previous report is long enough ago
			if (state.counterCodeDecodedChanged == state.counter) {
				// For example, if the same code is decoded again at counter 20, was last decoded
				// at 17 and 400 ms ago, none of these hold and nothing is reported.
				if (	// previous code different to the currently one
						!state.lastCodeNumber.equals(state.codeNumber) || 
						// the last decoding was more than 5 frames ago
						state.counterLastDecoded < state.counter - 5 ||
						// the time since the last successful decoding was longer than 1s
						System.currentTimeMillis() - state.lastDecodedTime > 1000) {
					mUiState.monitoredSetCodeNumber(codeNumber);
					mUiState.monitoredSetCodeType(state.codeType);
					mUiState.monitoredSetRMessage1(codeNumber);
					mUiState.monitoredSetRMessage2("");
					
					// if Activity has android.permission.VIBRATE add Feedback
					AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
					
					PackageManager pm = getContext().getPackageManager();
					int hasPerm = pm.checkPermission(android.Manifest.permission.VIBRATE, getContext().getPackageName());
					
					// Vibration needs four things: a vibrator (vibrateTime above zero), the
					// enabled setting in Globals, the granted VIBRATE permission, and
					// AudioManager.shouldVibrate agreeing. The beep needs a loaded player, the
					// enabled setting, and the normal ringer mode.
					if (mVibrator != null && scanditSDKGlobals.isVibrateEnabled()) {
						if (hasPerm == PackageManager.PERMISSION_GRANTED && am.shouldVibrate(AudioManager.VIBRATE_SETTING_ON)) {
							mVibrator.vibrate(mVibrateTime);
						}
					}
					if (mMediaPlayer != null && scanditSDKGlobals.isBeepEnabled() && am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
						mMediaPlayer.start();
					}
					mUiState.monitoredSetCodeNumber(codeNumber);
					mUiState.monitoredSetCodeType(state.codeType);
					mUiState.monitoredSetBasicViewfinderTransparency(0);
					// The listeners are not called here. dispatchDraw picks up this flag on the
					// next draw, reports the stored code and type, and clears it.
					mUiState.sendCallback = true;
				}
			}
			// These are updated on every decoded frame, not just when a code is reported. Holding
			// the same code in view keeps refreshing them, so it is not reported again until the
			// code differs or decoding stops for more than 5 frames and 1 second.
			state.counterLastDecoded = state.counter;
			state.lastCodeNumber = state.codeNumber;
			state.lastDecodedTime = System.currentTimeMillis();
		} else {
			// Without a decode, the in-progress text is shown only while close to a code.
			// Otherwise the previous message stays.
			mUiState.monitoredSetCodeAlreadyRecognized(false);
			
			if (state.closeToCode) {
				mUiState.monitoredSetRMessage1(scanditSDKGlobals.getBarcodeDecodingInProgress());
			}
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		final ScanditSDKGlobals globals = ScanditSDKGlobals.getInstance(getContext());
		// The children are drawn first, so the painter's output below lands on top of them.
		super.dispatchDraw(canvas);
		// Initialize torch and camera switch buttons
		if (mFirstRound) {
			mTorchButton = new ImageButton(getContext());
			mTorchButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mTorchButton.setBackgroundColor(Color.TRANSPARENT);
			mTorchButton.setImageBitmap(globals.getTorchOffImage());
	        
			mTorchButton.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The pressed image is swapped on touch down and restored on touch up.
					// Returning false lets the click listener still receive the tap.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (mTorchMode == TORCH_MODE_OFF) {
							mTorchButton.setImageBitmap(globals.getTorchOffImagePressed());
						} else {
							mTorchButton.setImageBitmap(globals.getTorchOnImagePressed());
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						if (mTorchMode == TORCH_MODE_OFF) {
							mTorchButton.setImageBitmap(globals.getTorchOffImage());
						} else {
							mTorchButton.setImageBitmap(globals.getTorchOnImage());
						}
					}
					return false;
				}
				
			});
			
			
	        mTorchButton.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
									
					// Taps are ignored while a torch change is still being applied. Any mode other
					// than OFF counts as ON here, but the button is only visible once the mode has
					// left NONE.
					if (mBarcodePicker.isTorchBeingSet()) {
						return;
					}
					
					Bitmap image = null;
					if (mTorchMode == TORCH_MODE_OFF) {
						mTorchMode = TORCH_MODE_ON;
						mBarcodePicker.setTorch(true);
						image = globals.getTorchOnImage();
					} else {
						mTorchMode = TORCH_MODE_OFF;
						mBarcodePicker.setTorch(false);
						image = globals.getTorchOffImage();
					}
					mTorchButton.setImageBitmap(image);
				}
			});
	        addView(mTorchButton);
	        
	        mCameraSwapButton = new ImageButton(getContext());
			mCameraSwapButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mCameraSwapButton.setBackgroundColor(Color.TRANSPARENT);
			mCameraSwapButton.setImageBitmap(globals.getCameraSwitchImage());
			
			mCameraSwapButton.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mCameraSwapButton.setImageBitmap(globals.getCameraSwitchImagePressed());
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						mCameraSwapButton.setImageBitmap(globals.getCameraSwitchImage());
					}
					return false;
				}
			});
	        
	        mCameraSwapButton.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
											
					// Taps are ignored while the camera is starting. Any facing other than front
					// switches to front, and front switches to back.
					if (mBarcodePicker.isCameraBeingStarted()) {
						return;
					}
					
					if (mBarcodePicker.getCameraFacingDirection() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						mBarcodePicker.changeCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
					} else {
						mBarcodePicker.changeCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);			
					}
				}
			});
	        addView(mCameraSwapButton);
			mFirstRound = false;
		}
		
		mPainter.drawUIState(mUiState, canvas, getWidth(), getHeight());
		
		// Runs on every draw until the picker reports a torch. After that the mode stays OFF or
		// ON.
		if (mTorchMode == TORCH_MODE_NONE && mBarcodePicker.hasTorch()) {
			mTorchMode = TORCH_MODE_OFF;
		}
		
		if (mTorchMode != TORCH_MODE_NONE && globals.isTorchEnabled()) {
			mTorchButton.setVisibility(View.VISIBLE);
		} else {
			mTorchButton.setVisibility(View.GONE);
		}
		
		// Visibility values other than 1 and 2 leave the button hidden.
		boolean visibleByVisibilste = false;
		switch (globals.getCameraSwitchVisibility()) {
		case 1: // only on tablets
			visibleByVisibilste = ScanditSDKDeviceInfo.isTabletDevice(getContext());
			break;
		case 2: // always
			visibleByVisibilste = true;
			break;
		}
		
		// The switch is offered only when the picker supports both facings, so there is always a
		// camera to switch to.
		if (mBarcodePicker.supportsCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK) && 
				mBarcodePicker.supportsCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT) &&
				visibleByVisibilste) {
			mCameraSwapButton.setVisibility(View.VISIBLE);			
		} else {
			mCameraSwapButton.setVisibility(View.GONE);
		}
		
		// Delivered once per decode: clearing the flag stops later redraws from reporting the same
		// code again. Listeners need a public didScanBarcode(String, String).
		if (this.mUiState.sendCallback) {
			callMethodOnRegisteredListeners("didScanBarcode", new String[]{mUiState.codeNumber, mUiState.codeType});	
			ScanditSDKDiagnostics.getInstance().addEvent("scanned barcode", mUiState.codeType + ": " + mUiState.codeNumber);
			this.mUiState.sendCallback = false;
		}
		
		ScanditSDKRect rect = globals.getTorchButtonRect();
		// Height is converted from dp and width keeps the dp aspect ratio. With a 60 by 40 dp rect
		// and pxFromDp giving 80 px, the width becomes 120 px.
		int height = ScanditSDKGlobals.pxFromDp(getContext(), rect.height);
		int width = (int)((float) rect.width / rect.height * height );
		// The position is a fraction of the view size. In a 1000 by 1600 view, x 0.05 and y 0.1
		// give a left margin of 50 and a top margin of 160, plus the search bar height when the
		// bar is shown.
		int actualTop = (int)(getHeight() * rect.y);
		// add offset if search bar is present
		if (mSearchBar != null) {
			actualTop += mSearchBar.getHeight();
		}
		int actualRight = (int)(getWidth() * rect.x);
		
		LayoutParams torchParams = new LayoutParams(width, height);
		torchParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		torchParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mTorchButton.setPadding(0, 0, 0, 0);
		torchParams.topMargin = actualTop;
		torchParams.leftMargin = actualRight;
		mTorchButton.setLayoutParams(torchParams);
		
		
		// Sized the same way as the torch button, but x is measured from the right edge because
		// the layout aligns it to the parent's right side.
		rect = globals.getCameraSwitchButtonRect();
		height = ScanditSDKGlobals.pxFromDp(getContext(), rect.height);
		width = (int)((float) rect.width / rect.height * height );
		actualTop = (int)(getHeight() * rect.y);
		// add offset if search bar is present
		if (mSearchBar != null) {
			actualTop += mSearchBar.getHeight();
		}
		actualRight = (int)(getWidth() * rect.x);
		
		LayoutParams cameraSwapParams = new LayoutParams(width, height);
		cameraSwapParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cameraSwapParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mCameraSwapButton.setPadding(0, 0, 0, 0);
		cameraSwapParams.topMargin = actualTop;
		cameraSwapParams.rightMargin = actualRight;
		mCameraSwapButton.setLayoutParams(cameraSwapParams);
		
	}
}
