/*
 * Draws one rounded rectangle, filled and outlined, centred on a point and rotated around it. All
 * geometry and colour come from setters that store a value and invalidate; the indicator's
 * animation classes call them on each frame, and onDraw rebuilds both rectangles from the stored
 * fields every time.
 */
package com.zenberix.scanditsdk.gui.standard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenberix.scanditsdk.ScanditSDKGlobals;

public class ScanditSDKBarcodeIndicatorView extends View {

    private int mX, mY;

    private int mWidth, mHeight;
    /**
     * Multipliers on mWidth and mHeight applied in onDraw; they start at 0, so the rectangle has
     * no size until setRelativeSize gives them a value.
     */
    private float mRelativeWidth, mRelativeHeight;
    
    /**
     * Degrees, applied as a canvas rotation around (mX, mY).
     */
    private float mRotation;
    
    /**
     * Fill opacity from 0 to 1; it starts at 0, so the fill is invisible until setAlpha is called,
     * and the border is not affected.
     */
    private float mAlpha;
    
    private int mBorderR;
    private int mBorderG;
    private int mBorderB;
    
    private int mFillR;
    private int mFillG;
    private int mFillB;
    
    private Paint mBorderPaint;
    private Paint mFillPaint;

    public ScanditSDKBarcodeIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public ScanditSDKBarcodeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScanditSDKBarcodeIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    	mWidth = 0;
    	mHeight = 0;
    	
    	mRotation = 0;
    	mAlpha = 0;
    	
    	mBorderR = 255;
    	mBorderG = 255;
    	mBorderB = 255;
    	
    	mFillR = 57;
    	mFillG = 193;
    	mFillB = 205;
    	
        mBorderPaint = new Paint();
        mBorderPaint.setARGB(255, mBorderR, mBorderG, mBorderB);
        // 2 dp converted to pixels; this width also sets the border's corner radii in onDraw.
        mBorderPaint.setStrokeWidth(ScanditSDKGlobals.pxFromDp(context, 2));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setFilterBitmap(true);
        
        mFillPaint = new Paint();
        mFillPaint.setARGB(255, mFillR, mFillG, mFillB);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setAntiAlias(true);
        mFillPaint.setFilterBitmap(true);
    }

    public void setStrokeWidth(int dp) {
        mBorderPaint.setStrokeWidth(ScanditSDKGlobals.pxFromDp(getContext(), dp));
        invalidate();
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        invalidate();
    }
    
    public void setRelativeSize(float width, float height) {
    	mRelativeWidth = width;
    	mRelativeHeight = height;
    	invalidate();
    }
    
    @Override
    public void setRotation(float degrees) {
    	mRotation = degrees;
    	invalidate();
    }
    
    public void setLocation(int x, int y) {
    	mX = x;
    	mY = y;
        invalidate();
    }

    @Override
    public void setAlpha(float alpha) {
    	mAlpha = alpha;
        invalidate();
    }
    public void setBorderRGB(int r, int g, int b) {
    	mBorderR = r;
    	mBorderG = g;
    	mBorderB = b;
    	invalidate();
    }
    public void setFillRGB(int r, int g, int b) {
    	mFillR = r;
    	mFillG = g;
    	mFillB = b;
    	invalidate();
    }
    

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        RectF rect = new RectF();
        RectF stroke = new RectF();
        
        // Example: mX 100, mWidth 80 and factor 1.0 give a border from 60 to 140 and a fill from
        // 62 to 138, inset 2 px to sit inside the stroke.
        int relWidth = (int)(mRelativeWidth*mWidth);
        int relHeight = (int)(mRelativeHeight*mHeight);
        
        rect.set(mX - relWidth/2 + 2, mY - relHeight/2 + 2, mX + relWidth/2 - 2,  mY + relHeight/2 - 2);
        stroke.set(mX - relWidth/2, mY - relHeight/2, mX + relWidth/2, mY + relHeight/2);
        
        // Rotating the canvas before both draws turns fill and border together about the centre.
        canvas.rotate(mRotation , mX, mY);
        // Paints are recoloured on each draw because the setters only store the channels; setARGB
        // resets alpha, so the fill alpha is applied after it.
        mFillPaint.setARGB(255, mFillR, mFillG, mFillB);
        mFillPaint.setAlpha((int) (255 * mAlpha));
        mBorderPaint.setARGB(255, mBorderR, mBorderG, mBorderB);
        canvas.drawRoundRect(rect, mFillPaint.getStrokeWidth()*2, mFillPaint.getStrokeWidth()*2.5f, mFillPaint);
        canvas.drawRoundRect(stroke, mBorderPaint.getStrokeWidth()*2 , mBorderPaint.getStrokeWidth()*2.5f, mBorderPaint);

    }
}
