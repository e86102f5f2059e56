package com.zenberix.scanditsdk.deprecated.gui.standard;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.zenberix.scanditsdk.deprecated.gui.ScanditSDKView;

import java.util.ArrayList;

/**
 * Simple text-button class which greatly simplifies the process of creating buttons.
 * 
 * Uses ScanditSDKView.drawText, ScanditSDKView.drawRectangle, fading animation, and touch-detection to handle all of the logic.
 * You do not need to worry about the actual drawing process; afterwards, simply call the render method and pass it a canvas to draw the button.
 */
public class ScanditSDKButton {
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
     * The text which the button should display
     */
    private String mContent;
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
     * The pixel size of the button's content
     */
    private int mFontSize;
    /**
     * Specifies whether the content of the button should be wrapped into multiple strings when the width is insufficient to display it on one line
     */
    private boolean mWrap;
    
    /**
     * Constructor; initializes the button and some of its anim-ready fields
     * 
     * @param x X-position of the button
     * @param y Y-position of the button
     * @param width Width of the button
     * @param height Height of the button
     * @param content The text whch the button should display
     * @param fontSize The font size to use for the text on the button
     * @param wrapText Specifies whether the content of the button should be wrapped into multiple strings when the width is insufficient to display it on one line
     */
    public ScanditSDKButton(int x, int y, int width, int height, String content, int fontSize, boolean wrapText) {
        // Initialize the fields
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        mContent = content;
        mFontSize = fontSize;
        mWrap = wrapText;
        
        // Initialize the anim-ready fields
        mTargetContentColor = Color.argb(255, 255, 255, 255);
        // The current colours start fully transparent, while the targets are opaque white text on
        // an alpha-150 black background. The button stays invisible until repeated fadeColors
        // calls fade it in.
        mTargetBackgroundColor = Color.argb(150, 0, 0, 0);
        mCurrentContentColor = Color.argb(0, 255, 255, 255);
        mCurrentBackgroundColor = Color.argb(0, 0, 0, 0);
    }
    
    /**
     * Fades the target and current color to animate a fade in or fade out.
     * 
     * @return Returns true if the colors have been modified, false if not.
     */
    public boolean fadeColors() {
        // Each call moves every channel half of the remaining distance, and snaps to the target
        // once all four channels are within 1. Integer division truncates toward zero, so fading
        // down behaves the same as fading up. Alpha from 0 to 255 goes 127, 191, 223, 239, 247,
        // 251, 253, 254, 255: nine calls. Keep calling, and redrawing, while this returns true.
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
        // The background fades on its own schedule and can reach its target before or after the
        // content.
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
        // Only alpha is set to 0 and RGB is kept, so the fade changes transparency alone.
        // fadeColors must then be called to carry it out.
        mTargetContentColor = Color.argb(0, Color.red(mTargetContentColor), Color.green(mTargetContentColor), Color.blue(mTargetContentColor));
        mTargetBackgroundColor = Color.argb(0, Color.red(mTargetBackgroundColor), Color.green(mTargetBackgroundColor), Color.blue(mTargetBackgroundColor));
    }

    /**
     * Detects whether a given point is within the bare-minimum boundaries of the button.
     * 
     * @param x X-coordinate
     * @param y Y-coordinate
     * 
     * @return true when the given point is within the button's boundaries, false if not.
     */
    public boolean isWithin(int x, int y) {
        // Half-open bounds: x == mX is inside, x == mX + mWidth is not. These are the caller's
        // unrotated coordinates, the same ones passed to the draw primitives.
        if (x >= mX && x < mX + mWidth && y >= mY && y < mY + mHeight) return true;
        else                                                           return false;
    }
    
    /**
     * Draws the button on a canvas with the correct settings depending on its state and color.
     * 
     * @param canvas The canvas on which you want to draw the button
     * @param conv The ScanditSDKView which owns the canvas
     */
    public void render(Canvas canvas, ScanditSDKView conv) {
        // Fail fast if no drawing is needed
        if (Color.alpha(mCurrentBackgroundColor) == 0 && Color.alpha(mCurrentContentColor) == 0) return;
        
        // Draw the background rectangle of the button
        conv.drawRectangle(mX, mY, mX + mWidth, mY + mHeight, 0, mCurrentBackgroundColor, true, canvas);
        
        // (Attempt to) draw the content text of the button
        if (mContent != null) {
            if (!mWrap) {
                // Passes the button centre; drawText centres the text on it.
                conv.drawText(mContent, mX + mWidth / 2, mY + mHeight / 2, true, mFontSize, 0, mCurrentContentColor, true, canvas);
            }
            else {
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(mFontSize);
                paint.setAntiAlias(true);
                Rect bounds = new Rect();
                // Measures all but the last character. The result only feeds an estimate of the
                // total width.
                paint.getTextBounds(mContent, 0, Math.max(0, mContent.length() - 1), bounds);
                // Characters per line, estimated from the average character width with a 10%
                // margin. Example: 40 characters measuring 500 px in a 200 px button give 40 /
                // (2.5 * 1.1) = 14. A measured width of 0 makes the quotient infinite, and the
                // cast yields Integer.MAX_VALUE, so nothing wraps.
                int maxCharacters = (int)(mContent.length() / ((double)bounds.width() / (double)mWidth * 1.1));
                ArrayList<String> lines = new ArrayList<String>();
                // Splits on single spaces. Two spaces in a row give an empty word, and content
                // made only of spaces gives no words and draws no lines.
                String[] words = mContent.split("[ ]");
                String line = "";
                int i = 0;
                // i advances only when a word is appended, so a break retries the same word. A
                // word longer than maxCharacters is still placed on an empty line, which keeps the
                // loop from stalling.
                while (i < words.length) {
                    // Start a new line and retry the same word when it does not fit anymore
                    if (!line.isEmpty() && line.length() + words[i].length() + 1 > maxCharacters) {
                        lines.add(line);
                        Log.e("ScanditSDK", "line: " + line + " " + words[i].length() + " " + maxCharacters);
                        line = "";
                        continue;
                    }
                    if (line == "") {
                        line = line + words[i];
                    }
                    else {
                        line = line + " " + words[i];
                    }
                    ++i;
                    // The last line is added here, because the loop ends without passing through
                    // the break branch again.
                    if (i == words.length) {
                        lines.add(line);
                    }
                }
                
                // Line spacing is 1.3 times the measured text height.
                int lineSize = (int)((double)bounds.height() * 1.3);
                // The first line sits half of (line count - 1) times lineSize above the
                // centre. Example: 3 lines, centre 100, lineSize 26 give 74, 100, 126.
                int startY = (mY + mHeight / 2) - ((lines.size() - 1) * lineSize / 2);
                for (int j = 0; j < lines.size(); ++j) {
                    conv.drawText(lines.get(j), mX + mWidth / 2, startY + j * lineSize, true, mFontSize, 0, mCurrentContentColor, true, canvas);
                }
            }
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
     * @return The button's width
     */
    public int getWidth() {
        return mWidth;
    }
    
    /**
     * @param width Sets the button's width
     */
    public void setWidth(int width) {
        mWidth = width;
    }
    
    /**
     * @return The button's height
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
     * @return The button's text
     */
    public String getContent() {
        return mContent;
    }
    
    /**
     * @param content Sets the button's text
     */
    public void setContent(String content) {
        mContent = content;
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
     * @param color Sets the button's current color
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
     * @return The font size of the button's content
     */
    public int getFontSize() {
        return mFontSize;
    }
    
    /**
     * @param size The pixel height to set the font of the button's content to.
     */
    public void setFontSize(int size) {
        mFontSize = size;
    }
}
