package com.zenberix.scanditsdk.deprecated.gui.standard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zenberix.scanditsdk.deprecated.gui.ScanditSDKView;

/**
 * Simple image button class.
 * 
 * Uses image scaling and ScanditSDKView.drawBitmap to simplify the process of creating a clickable image.
 * Uses ScanditSDKView.drawBitmap and fading animations to display the image button.
 */
public class ScanditSDKImageButton {
    /**
     * The x position of the button's top left corner
     */
    private int mX;
    /**
     * The y position of the button's top left corner
     */
    private int mY;
    /**
     * The width of the button
     */
    private int mWidth;
    /**
     * The height of the button
     */
    private int mHeight;
    /**
     * The final (target) color of the button
     */
    private int mTargetContentColor;
    /**
     * The target background color of the button
     */
    private int mTargetBackgroundColor;
    /**
     * The current color of the button (interpolated between the current color and target color to create fade animation)
     */
    private int mCurrentContentColor;
    /**
     * The current background color of the button (interpolated between the current color and target color to create fade animation)
     */
    private int mCurrentBackgroundColor;
    /**
     * The bitmap image associated with the button
     */
    private Bitmap mImage;
    
    /**
     * Initializes the button and some of its anim-ready fields.
     * 
     * @param x X-position of the button
     * @param y Y-position of the button
     * @param width Width of the button
     * @param height Height of the button
     * @param image The bitmap image which the button should display
     */
    public ScanditSDKImageButton(int x, int y, int width, int height, Bitmap image) {
        // Initialize the fields
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        // setImage scales to mWidth and mHeight, so it must run after they are assigned.
        setImage(image);
        
        // Initialize the anim-ready fields
        mCurrentContentColor = Color.argb(255, 255, 255, 255);
        // The target colours are not set here and keep their default 0, which is fully
        // transparent. The current colours start opaque, so fadeColors fades toward invisible
        // unless the targets are set first.
        mCurrentBackgroundColor = Color.argb(150, 0, 0, 0);
    }
    
    /**
     * Fades the target and current color in order to create a fade in or a fade out.
     * 
     * @return Returns true if the colors have been modified and false if not.
     */
    public boolean fadeColors() {
        // Same rule as in ScanditSDKButton. Each channel moves half the remaining difference per
        // call and snaps once all four are within 1. Returns true while anything changed.
        boolean fade = false;
        int red, green, blue, alpha;
        if (mTargetContentColor != mCurrentContentColor) {
            red = Color.red(mTargetContentColor) - Color.red(mCurrentContentColor);
            green = Color.green(mTargetContentColor) - Color.green(mCurrentContentColor);
            blue = Color.blue(mTargetContentColor) - Color.blue(mCurrentContentColor);
            alpha = Color.alpha(mTargetContentColor) - Color.alpha(mCurrentContentColor);
            if (Math.abs(red) <= 1 && Math.abs(green) <= 1 && Math.abs(blue) <= 1 && Math.abs(alpha) <= 1) {
                mCurrentContentColor = mTargetContentColor;
            }
            else {
                mCurrentContentColor = Color.argb(Color.alpha(mCurrentContentColor) + alpha / 2, Color.red(mCurrentContentColor) + red / 2, Color.green(mCurrentContentColor) + green / 2, Color.blue(mCurrentContentColor) + blue / 2);
            }
            fade = true;
        }
        if (mTargetBackgroundColor != mCurrentBackgroundColor) {
            red = Color.red(mTargetBackgroundColor) - Color.red(mCurrentBackgroundColor);
            green = Color.green(mTargetBackgroundColor) - Color.green(mCurrentBackgroundColor);
            blue = Color.blue(mTargetBackgroundColor) - Color.blue(mCurrentBackgroundColor);
            alpha = Color.alpha(mTargetBackgroundColor) - Color.alpha(mCurrentBackgroundColor);
            if (Math.abs(red) <= 1 && Math.abs(green) <= 1 && Math.abs(blue) <= 1 && Math.abs(alpha) <= 1) {
                mCurrentBackgroundColor = mTargetBackgroundColor;
            }
            else {
                mCurrentBackgroundColor = Color.argb(Color.alpha(mCurrentBackgroundColor) + alpha / 2, Color.red(mCurrentBackgroundColor) + red / 2, Color.green(mCurrentBackgroundColor) + green / 2, Color.blue(mCurrentBackgroundColor) + blue / 2);
            }
            fade = true;
        }
        
        return fade;
    }
    
    /**
     * Fades out the target colors of the button.
     */
    public void fadeOut() {
        // Only alpha goes to 0; RGB is kept, and fadeColors carries out the fade.
        mTargetContentColor = Color.argb(0, Color.red(mTargetContentColor), Color.green(mTargetContentColor), Color.blue(mTargetContentColor));
        mTargetBackgroundColor = Color.argb(0, Color.red(mTargetBackgroundColor), Color.green(mTargetBackgroundColor), Color.blue(mTargetBackgroundColor));
    }
    
    /**
     * Detects whether a given point is within the boundaries of the button.
     * 
     * @param x The x-coordinate
     * @param y The y-coordinate
     * 
     * @return true when the given point is within the button's boundaries and false if not.
     */
    public boolean isWithin(int x, int y) {
        // Half-open bounds in the caller's unrotated coordinates: the right and bottom edges are
        // outside.
        if (x >= mX && x < mX + mWidth && y >= mY && y < mY + mHeight) return true;
        else                                                           return false;
    }
    
    /**
     * Draws the button on a canvas with the correct settings depending on its state and color.
     * 
     * @param canvas The canvas which you want to draw the button onto.
     * @param conv A reference to the ScanditSDKView which owns the canvas.
     */
    public void render(Canvas canvas, ScanditSDKView conv) {
        // Fail fast if no drawing is needed
        if (Color.alpha(mCurrentBackgroundColor) == 0 && Color.alpha(mCurrentContentColor) == 0) return;
        
        // The colours decide only whether anything is drawn. The bitmap keeps its own opacity and
        // fills the whole mWidth by mHeight area.
        if (mImage != null) {
            conv.drawBitmap(mImage, mX, mY, mWidth, mHeight, true, canvas);
        }
    }
    
    /**
     * @return The x position of the button's top left corner
     */
    public int getX() {
        return mX;
    }
    
    /**
     * @param x Sets the button's x position
     */
    public void setX(int x) {
        mX = x;
    }
    
    /**
     * @return The y position of the button's top left corner
     */
    public int getY() {
        return mY;
    }
    
    /**
     * @param y Sets the button's y position
     */
    public void setY(int y) {
        mY = y;
    }

    /**
     * @return The button's image width
     */
    public int getWidth() {
        return mWidth;
    }
    
    /**
     * @param width Sets the button's image width
     */
    public void setWidth(int width) {
        mWidth = width;
    }
    
    /**
     * @return The button's image height
     */
    public int getHeight() {
        return mHeight;
    }
    
    /**
     * @param height Sets the button's height
     */
    public void setHeight(int height) {
        mHeight = height;
    }
    
    /**
     * @return The button's target content color
     */
    public int getTargetContentColor() {
        return mTargetContentColor;
    }
    
    /**
     * @param color Sets the button's target content color
     */
    public void setTargetContentColor(int color) {
        mTargetContentColor = color;
    }
    
    /**
     * @return The button's target background color
     */
    public int getTargetBackgroundColor() {
        return mTargetBackgroundColor;
    }
    
    /**
     * @param color Sets the button's target background color
     */
    public void setTargetBackgroundColor(int color) {
        mTargetBackgroundColor = color;
    }
    
    /**
     * @return The button's current content color
     */
    public int getCurrentContentColor() {
        return mCurrentContentColor;
    }
    
    /**
     * @param color Sets the button's current content color
     */
    public void setCurrentContentColor(int color) {
        mCurrentContentColor = color;
    }
    
    /**
     * @return The button's current background color
     */
    public int getCurrentBackgroundColor() {
        return mCurrentBackgroundColor;
    }
    
    /**
     * @param color Sets the button's current background color
     */
    public void setCurrentBackgroundColor(int color) {
        mCurrentBackgroundColor = color;
    }
    
    /**
     * @param image Sets the image to be used by the button and scales it to the width and height of the button.
     */
    public void setImage(Bitmap image) {
        // A null image is ignored and the previous image is kept.
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            float scaleWidth = (float) mWidth / width;
            float scaleHeight = (float) mHeight / height;
            // Fits the image inside the button while keeping its aspect ratio. A 400x200 image in
            // a 100x100 button gives scales 0.25 and 0.5, so 0.25 wins and the result is 100x50.
            // Scaling happens only here; later setWidth or setHeight calls do not rescale.
            float finalScale = Math.min(scaleWidth, scaleHeight);
            Bitmap result = Bitmap.createScaledBitmap(image, (int)((float) width * finalScale), (int)((float) height * finalScale), true);
            mImage = result;
        }
    }
}
