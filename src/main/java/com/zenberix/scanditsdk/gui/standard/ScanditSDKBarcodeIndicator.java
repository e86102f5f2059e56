/*
 * Shows a viewfinder rectangle that chases a target position, size and rotation. A nested layout
 * holds one ScanditSDKBarcodeIndicatorView. move() starts a 25 ms AnimationSet on that layout
 * whose custom animations write into the view, advances the cur fields by 75% of the remaining
 * gap, and its end listener calls move() again, so the loop runs until stop() detaches the
 * listeners. pulse() runs a separate self-restarting loop on the view. Callers change only the
 * targets or the likelihood, and the loop picks them up on its next step. Default targets come
 * from ScanditSDKGlobals' viewfinder size and hot spot, scaled to this view's size.
 */
package com.zenberix.scanditsdk.gui.standard;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.zenberix.scanditsdk.ScanditSDKGlobals;

public class ScanditSDKBarcodeIndicator extends RelativeLayout {
	/**
	 * The drawn rectangle; every animation here writes into it through its setters.
	 */
	private ScanditSDKBarcodeIndicatorView mIndicatorChild;
    /**
     * Wrapper that hosts the move() animations and is hidden when the viewfinder is not drawn.
     */
    private RelativeLayout mIndicator;

    /**
     * Each move step lasts 25 ms and covers 75% of the remaining distance, so the indicator slows
     * as it nears the target instead of moving at constant speed.
     */
    private static final long sAnimationDuration = 25; // in ms
    private static final float sRatioOfDistancePerAnimation = 0.75f;

    /**
     * Geometry reached at the end of the current move step; rotation is in radians.
     */
    private int curX, curY, curWidth, curHeight;
    private double curRotation;
    
    private int targetX, targetY, targetWidth, targetHeight;
    private double targetRotation;
    
    /**
     * Counts goToDefault() calls since the last setTargetLocation or setTargetSize; the third call
     * triggers forceDefault.
     */
    private int defaultCount = 0;
    /**
     * Last likelihood passed in; values above 4 count as recognised and switch the border colour.
     */
    private int targetLikelihood = 0;
    
    /**
     * Set by start and cleared by stop; onWindowFocusChanged reads it to decide whether to restart
     * the loops.
     */
    private boolean isAnimating = false;
    private boolean fadedIn = false;
    
    public ScanditSDKBarcodeIndicator(Context context) {
        super(context);
        mIndicatorChild = new ScanditSDKBarcodeIndicatorView(context);
        mIndicator = new RelativeLayout(context);
        
        mIndicator.addView(mIndicatorChild, new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT,
        		RelativeLayout.LayoutParams.FILL_PARENT));
        
        addView(mIndicator, new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT,
        		RelativeLayout.LayoutParams.FILL_PARENT));
        
        // With viewfinder drawing off, the wrapper stays hidden; move() and softForceDefault
        // reapply this each time they run.
        if (!(ScanditSDKGlobals.getInstance(context).getDrawViewfinder())) {
            mIndicator.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    	// Recomputes the default target from the current size and snaps the current geometry to
    	// it, so the next move step starts with no gap.
    	ScanditSDKGlobals s = ScanditSDKGlobals.getInstance(getContext());
    	targetWidth = s.getViewfinderWidthForView(getWidth(), getHeight());
    	targetHeight = s.getViewfinderHeightForView(getWidth(), getHeight());
    	targetX = (int)(getWidth()*s.getScanningHotSpotX());
        targetY = (int)(getHeight()*s.getScanningHotSpotY());
    	targetRotation = 0; // in rads
    	
    	curX = targetX;
    	curY = targetY;
    	curWidth = targetWidth;
    	curHeight = targetHeight;
    	curRotation = 0; // in rads
    	
    	mIndicatorChild.setSize(curWidth, curHeight);
        if (Build.VERSION.SDK_INT >= 11) {
        	mIndicatorChild.setRotation((float)Math.toDegrees(curRotation));
        }
    	mIndicatorChild.setLocation(curX, curY);
    	
    	// A running loop still holds a step built from the old geometry; restarting rebuilds it
    	// from the new values.
    	if (isAnimating) {
    	    this.stop();
    	    this.start();
    	}
    }
    
    public void start() {
        // forceDefault resets the targets to the viewfinder default and already jumps there;
        // move(true, true) below then replaces the step that jump started with one that also
        // animates size and rotation.
        this.forceDefault();
    	jumpToTarget(false);
    	mIndicatorChild.setSize(curWidth, curHeight);
        if (Build.VERSION.SDK_INT >= 11) {
            mIndicatorChild.setRotation((float)Math.toDegrees(curRotation));
        }
        mIndicatorChild.setLocation(curX, curY);

    	pulse();
    	move(true, true);
    	isAnimating = true;
    }
    
    public void stop() {
        // Listeners are removed before clearing because clearing a running animation reports its
        // end, and the end listeners would start the next pulse or move step.
        detachListener(mIndicator);
        detachListener(mIndicatorChild);
        mIndicator.clearAnimation();
        mIndicatorChild.clearAnimation();
        isAnimating = false;
    }
    
    private void detachListener(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            animation.setAnimationListener(null);
        }
    }
    
    private void pulse() {
    	// From and to factors are all 1.0, so each run holds the view's relative size at 1.0; with
    	// repeat count 1 in REVERSE mode a run lasts 4 s, and then the end listener starts a new
    	// one.
    	Animation scale = new ScanditSDKRelativeScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, mIndicatorChild);
    	scale.setDuration(2000);
        scale.setInterpolator(new LinearInterpolator());
        scale.setRepeatCount(1);
        scale.setRepeatMode(Animation.REVERSE);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                pulse();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                return;
            }

            @Override
            public void onAnimationStart(Animation animation) {
                return;
            }
        });
        mIndicatorChild.startAnimation(scale);
    }
    
    /**
     * One step of the chase loop. scale and rotate choose whether size and rotation steps join the
     * translation, which always runs. The cur fields advance when the step is built, not when it
     * ends, so they already describe where the running step finishes.
     */
    private void move(final boolean scale, final boolean rotate) {
        boolean drawCenterCircle = ScanditSDKGlobals.getInstance(getContext()).getDrawViewfinder();
        if (!drawCenterCircle) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
    	AnimationSet s = new AnimationSet(false);
    	
    	int deltaX, deltaY, deltaWidth, deltaHeight;
    	double deltaRotation;
    	
    	Animation translate;
    	// Example: curX 100 and targetX 200 give steps of 75, 18, 5 and 1; then 1 * 0.75 truncates
    	// to 0, so curX settles at 199.
    	deltaX = (int)((targetX - curX)*sRatioOfDistancePerAnimation);
    	deltaX = (targetX == curX)? 0: deltaX;
    	deltaY = (int)((targetY - curY)*sRatioOfDistancePerAnimation);
    	deltaY = (targetY == curY)? 0: deltaY;
    	
    	translate = new ScanditSDKTranslateAnimation(curX, curY, curX + deltaX, curY + deltaY, mIndicatorChild);
    	translate.setDuration(sAnimationDuration);
    	translate.setInterpolator(new LinearInterpolator());
    	
    	curX += deltaX;
    	curY += deltaY;
    	
    	Animation scalef;
    	deltaWidth = (int)((targetWidth - curWidth)*sRatioOfDistancePerAnimation);
    	deltaWidth = (targetWidth == curWidth)? 0: deltaWidth;
    	deltaHeight = (int)((targetHeight - curHeight)*sRatioOfDistancePerAnimation);
    	deltaHeight = (targetHeight == curHeight)? 0: deltaHeight;
    	
    	scalef = new ScanditSDKScaleAnimation(curWidth, curHeight, curWidth + deltaWidth, curHeight + deltaHeight, mIndicatorChild);
    	scalef.setDuration(sAnimationDuration);
    	scalef.setInterpolator(new LinearInterpolator());
    	
    	curWidth += deltaWidth;
    	curHeight += deltaHeight;
    	
    	Animation rotation;
    	// Take the shortest way, treating orientations that differ by PI as equal
    	deltaRotation = Math.min(Math.abs(targetRotation - curRotation),
    			                 Math.min(Math.abs(targetRotation + Math.PI - curRotation), 
    			                		  Math.abs(targetRotation - Math.PI - curRotation)));
    	// These branches recover the signed difference that gave the minimum. Example: cur 0 and
    	// target 3.0 rad give candidates 3.0, 6.14 and 0.14, so the gap is 3.0 − π ≈ −0.14 and
    	// this step turns about −0.11.
    	if (deltaRotation == Math.abs(targetRotation - curRotation)) {
    		deltaRotation = targetRotation - curRotation;
    	} else if (deltaRotation == Math.abs(targetRotation + Math.PI - curRotation)) {
    		deltaRotation = targetRotation + Math.PI - curRotation;
    	} else if (deltaRotation == Math.abs(targetRotation - Math.PI - curRotation)) {
    		deltaRotation = targetRotation - Math.PI - curRotation;
    	}
    	deltaRotation *= sRatioOfDistancePerAnimation;
    	double newRotation = (curRotation + deltaRotation);
		// Keeps the stored rotation within −π/2 to π/2; a rectangle looks the same after a half
		// turn, so shifting by π leaves its outline unchanged.
		if (newRotation > Math.PI/2) {
			newRotation -= Math.PI;
		} else if (newRotation < -Math.PI/2) {
			newRotation += Math.PI;
		}
    	// Radians are converted to degrees here because the view's setRotation takes degrees.
    	rotation = new ScanditSDKRotateAnimation((float)Math.toDegrees(curRotation), (float)Math.toDegrees(newRotation), mIndicatorChild);
    	rotation.setDuration(sAnimationDuration);
    	rotation.setInterpolator(new LinearInterpolator());
    	
    	
    	curRotation = newRotation;
    	
    	s.addAnimation(translate);
    	if (scale) {
    	    s.addAnimation(scalef);
    	}
    	if (rotate) {
    	    s.addAnimation(rotation);
    	}
    	s.setInterpolator(new LinearInterpolator());
    	
    	final boolean finalRotate = rotate;
    	s.setAnimationListener(new Animation.AnimationListener() {
    	    @Override
    	    public void onAnimationEnd(Animation animation) {
    	        // Once the target rotation is 0, rotation steps are switched on for every later
    	        // step, even if the loop began without them; scale keeps its first value.
    	        boolean rotate = finalRotate;
    	        rotate = (targetRotation == 0)? true: rotate;
    	        move(scale, rotate);
    	    }

            @Override
            public void onAnimationRepeat(Animation animation) {
                return;
            }

            @Override
            public void onAnimationStart(Animation animation) {
                return;
            }
        });
    	// Starting on the wrapper replaces any previous step there, while the step's custom
    	// animations still write into the child view.
    	mIndicator.startAnimation(s);
    }
    
    /**
     * Only the target changes; the running loop closes the gap over its next steps. Resetting
     * defaultCount means goToDefault needs three fresh calls before it falls back.
     */
    public void setTargetLocation(int x, int y) {
    	targetX = x;
    	targetY = y;
    	defaultCount = 0;
    }
    
    public void setTargetSize(int width, int height) {
    	targetWidth = width;
    	targetHeight = height;
    	defaultCount = 0;
    }
    
    /**
     * Radians; unlike the other target setters it leaves defaultCount alone.
     */
    public void setTargetRotation(double radians) {
    	targetRotation = radians;
    }
    
    /**
     * Values 0–4 mean tracking, 5 and up mean recognised. Dropping from recognised to tracking
     * restores the default border colour, size and rotation at the current target position and
     * restarts the loop without scale or rotation steps. Rising to recognised switches to the
     * recognised colours and snaps to the target. A repeated value, or a recognised value while
     * already recognised, only updates the stored value.
     */
    public void setTargetLikelihood(int likelihood) {
    	ScanditSDKGlobals s = ScanditSDKGlobals.getInstance(getContext());
    	if (targetLikelihood != likelihood && likelihood < 5) {
    		if (targetLikelihood > 4) {
    			mIndicator.clearAnimation();
    			mIndicatorChild.clearAnimation();
    			// Colours from ScanditSDKGlobals are fractions, scaled here to 0–255.
    			mIndicatorChild.setBorderRGB(
    					(int)(255 * s.getViewfinderRed()),
    					(int)(255 * s.getViewfinderGreen()),
    					(int)(255 * s.getViewfinderBlue())
    					);
    			targetWidth = s.getViewfinderWidthForView(getWidth(), getHeight());
    			targetHeight = s.getViewfinderHeightForView(getWidth(), getHeight());
            	targetRotation = 0; // in rads

            	curWidth = targetWidth;
            	curHeight = targetHeight;
            	curRotation = 0; // in rads
            	mIndicatorChild.setLocation(targetX, targetY);
    			mIndicatorChild.setSize(targetWidth, targetHeight);
    	        if (Build.VERSION.SDK_INT >= 11) {
    	        	mIndicatorChild.setRotation((float)targetRotation);
    	        }
    	        move(false, false);
    		}
    		this.targetLikelihood = likelihood;
    	} else if (likelihood > 4 && targetLikelihood < 5) {
    		mIndicatorChild.setBorderRGB(
    				(int)(255 * s.getViewfinderRecognizedRed()),
    				(int)(255 * s.getViewfinderRecognizedGreen()),
    				(int)(255 * s.getViewfinderRecognizedBlue())
    				);
    		this.jumpToTarget(true);
    	}
    	this.targetLikelihood = likelihood;
    }
    
    /**
     * Snaps the geometry to the targets with no transition, then restarts both loops; the flag
     * decides only whether the new move loop includes size and rotation steps, since pulse() runs
     * either way.
     */
    public void jumpToTarget(boolean pulse) {
        mIndicator.clearAnimation();
        mIndicatorChild.clearAnimation();
    	curX = targetX;
    	curY = targetY;
    	curWidth = targetWidth;
    	curHeight = targetHeight;
    	curRotation = targetRotation;
    	mIndicatorChild.setLocation(curX, curY);
    	mIndicatorChild.setSize(curWidth, curHeight);
        if (Build.VERSION.SDK_INT >= 11) {
            mIndicatorChild.setRotation((float)Math.toDegrees(curRotation));
        }
    	
    	pulse();
    	move(pulse, pulse);
    }
    
    /**
     * Example: after setTargetLocation the third call forces the default; forceDefault leaves the
     * count at 3, so later calls go past it and do nothing until a target setter resets it.
     */
    public void goToDefault() {
    	defaultCount++;
    	if (defaultCount == 3){
    		forceDefault();
    	}
		
    }
    
    /**
     * softForceDefault only resets the targets; jumpToTarget then snaps to them instead of
     * animating.
     */
    public void forceDefault() {
    	this.softForceDefault();
    	this.jumpToTarget(false);
    }
    
    /**
     * Resets the targets to the viewfinder default on the hot spot and marks the count as already
     * reached. setTargetLikelihood(0) also restores the default border colour, and restarts move,
     * when the last likelihood was recognised.
     */
    public void softForceDefault() {
    	boolean drawCenterCircle = ScanditSDKGlobals.getInstance(getContext()).getDrawViewfinder();
        if (!drawCenterCircle) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
    	defaultCount = 3;
    	ScanditSDKGlobals s = ScanditSDKGlobals.getInstance(getContext());
    	targetWidth = s.getViewfinderWidthForView(getWidth(), getHeight());
    	targetHeight = s.getViewfinderHeightForView(getWidth(), getHeight());
    	// Hot spot coordinates are fractions of the view size; 0.5 on a 1080 px wide view gives
    	// targetX 540.
    	targetX = (int)(getWidth()*s.getScanningHotSpotX());
        targetY = (int)(getHeight()*s.getScanningHotSpotY());
    	targetRotation = 0; // in rads
    	this.setTargetLikelihood(0);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	forceDefault();
    }
    
    
    
}
