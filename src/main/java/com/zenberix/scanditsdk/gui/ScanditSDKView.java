package com.zenberix.scanditsdk.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.zenberix.scanditsdk.ScanditSDKScanState;

/** Utility class that provides various handy drawing methods */

public abstract class ScanditSDKView extends View {


	/**
	 * These flags are only stored and read here. The setters below are the only writers.
	 */
	private boolean mCameraInitialized = false;
	private boolean mCameraRunning = false;

	public ScanditSDKView(Context context) {
		super(context);
	}

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
   }

	/**
	 * Draws a text to the canvas.
	 * returns an array with the text width and height as the first and second value.
	 */
	public int[] drawText(String text, int x, int y, boolean vCentered,
			int textSize, int angle, int color, boolean antialias, Canvas canvas) {

		// text
		Paint textPaint = new Paint();
		// A fresh Paint is built on every call, so no style leaks between draws.
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(color);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(antialias);

		int h = canvas.getHeight();
		int w = canvas.getWidth();

		int tx = realX(x, y, w, h);
		int ty = realY(x, y, w, h);

		canvas.save();
		// Rotation is about the mapped anchor. The save/restore pair keeps it from affecting later
		// draws on the canvas.
		canvas.rotate(-angle, tx, ty);

		// calculate text properties
		Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		int[] size = new int[] { bounds.width(), bounds.height() };

		// correct x an y according to the x and y alignment
		if (vCentered) {
			// The text is centered horizontally on x, and its baseline is moved down half the text
			// height. The returned size is the unrotated bounds.
			tx -= size[0] / 2;
			ty += size[1] / 2;
		}
		canvas.drawText(text, tx, ty, textPaint);

		canvas.restore();

		return size;
	}

	/**
	 * Draws a simple rectangle with or without fill to the canvas. Rotation is
	 * not supported.
	 */
	public void drawRectangle(int x1, int y1, int x2, int y2, int strokeWeight,
			int color, boolean filled, Canvas canvas) {
		Paint rectpaint = new Paint();

		if (filled) {
			// FILL_AND_STROKE is used from API 8 on. Older levels fall back to a plain fill.
			if (Build.VERSION.SDK_INT >= 8) {
				rectpaint.setStyle(Paint.Style.FILL_AND_STROKE);
			} else {
				rectpaint.setStyle(Paint.Style.FILL);
			}
		} else {
			rectpaint.setStyle(Paint.Style.STROKE);
		}

		rectpaint.setColor(color);
		rectpaint.setStrokeWidth(strokeWeight);

		int h = canvas.getHeight();
		int w = canvas.getWidth();

		canvas.drawRect(realX(x1, y1, w, h), realY(x1, y1, w, h),
				realX(x2, y2, w, h), realY(x2, y2, w, h), rectpaint);
	}

	/** Draws a line onto the canvas. Rotation is not supported. */
	public void drawLine(int x1, int y1, int x2, int y2, int strokeWeight,
			int color, boolean antialias, Canvas canvas) {

		Paint linepaint = new Paint();
		linepaint.setStyle(Paint.Style.FILL);
		linepaint.setColor(color);
		linepaint.setAntiAlias(antialias);

		// This STROKE replaces the FILL set above, so lines are always stroked.
		linepaint.setStyle(Paint.Style.STROKE);
		linepaint.setStrokeCap(Paint.Cap.ROUND);
		linepaint.setStrokeWidth(strokeWeight);

		int h = canvas.getHeight();
		int w = canvas.getWidth();

		canvas.drawLine(realX(x1, y1, w, h), realY(x1, y1, w, h),
				realX(x2, y2, w, h), realY(x2, y2, w, h), linepaint);
	}

	/**
	 * Draws multiple lines onto the canvas. Rotation is not supported. The
	 * given points array needs the points in the following order: [x0,y0,x1,y1
	 * x2,y2]
	 */
	public void drawLines(int[] coordinates, int strokeWeight, int color,
			boolean antialias, Canvas canvas) {

		Paint linepaint = new Paint();
		linepaint.setStyle(Paint.Style.FILL);
		linepaint.setColor(color);
		linepaint.setAntiAlias(antialias);

		linepaint.setStyle(Paint.Style.STROKE);
		linepaint.setStrokeJoin(Paint.Join.ROUND);
		linepaint.setStrokeCap(Paint.Cap.ROUND);
		linepaint.setStrokeWidth(strokeWeight);

		int h = canvas.getHeight();
		int w = canvas.getWidth();

		float[] pts = new float[coordinates.length];
		// The array length must be even, otherwise coordinates[i + 1] throws. Canvas.drawLines
		// treats each four values as a separate segment, so a trailing unpaired point draws
		// nothing.
		for (int i = 0; i < coordinates.length; i += 2) {
			int x = coordinates[i];
			int y = coordinates[i + 1];
			pts[i] = realX(x, y, w, h);
			pts[i + 1] = realY(x, y, w, h);
		}

		canvas.drawLines(pts, linepaint);
	}

	/** Draws a path from point to point optionally closing the path. */
	public void drawPath(int[] coordinates, int strokeWeight, int color,
			boolean close, boolean antialias, Canvas canvas) {

		Paint linepaint = new Paint();
		linepaint.setStyle(Paint.Style.FILL);
		linepaint.setColor(color);
		linepaint.setAntiAlias(antialias);

		linepaint.setStyle(Paint.Style.STROKE);
		linepaint.setStrokeJoin(Paint.Join.ROUND);
		linepaint.setStrokeCap(Paint.Cap.ROUND);
		linepaint.setStrokeWidth(strokeWeight);

		drawRawPath(coordinates, close, canvas, linepaint);
	}

	/*
	 * draws a line path with the given Paint.
	 */
	protected void drawRawPath(int[] coordinates, boolean close,
			Canvas canvas, Paint linepaint) {

		int h = canvas.getHeight();
		int w = canvas.getWidth();

		Path path = new Path();
		// At least one point is required, and an empty array throws here. Closing adds a lineTo
		// back to the start rather than calling close().
		path.moveTo(realX(coordinates[0], coordinates[1], w, h), realY(coordinates[0], coordinates[1], w, h));
		for (int i = 2; i < coordinates.length; i += 2) {
			path.lineTo(realX(coordinates[i], coordinates[i + 1], w, h), realY(coordinates[i], coordinates[i + 1], w, h));
		}
		if (close) {
			path.lineTo(realX(coordinates[0], coordinates[1], w, h), realY(coordinates[0], coordinates[1], w, h));
		}

		canvas.drawPath(path, linepaint);
	}

	/**
	 * Draws a Bitmap scaled to the given width and height.
	 * x,y identifies the top left corner of the bitmap.
	 */
	public void drawBitmap(Bitmap bm, int x, int y,
			int width, int height, boolean antialias, Canvas canvas) {

		Paint bitmappaint = new Paint();
		bitmappaint.setAntiAlias(antialias);

		int h = canvas.getHeight();
		int w = canvas.getWidth();

		int bx = realX(x, y, w, h);
		int by = realY(x, y, w, h);

		canvas.save();

		// A null source draws the whole bitmap stretched into the width x height rectangle at (bx,
		// by).
		canvas.drawBitmap(bm, null, new Rect(bx, by, bx + width, by + height), bitmappaint);

		canvas.restore();
	}

	/** Returns the ARGB color integer for the given red green blue and alpha values. */
	public int getColor(float red, float green, float blue, float alpha) {
		// Components are expected in 0..1 and are truncated to 0..255. For example, alpha 0.3
		// gives 76.
		return Color.argb((int) (alpha * 255), (int) (red * 255),
				(int) (green * 255), (int) (blue * 255));
	}
	
	/**
	 * Helper method that calculates the x coordinate in the target coordinate system
	 *
	 * @param x x coordinate within the canvas coordinate system
	 * @param y y coordinate within the canvas coordinate system
	 * @param canvasWidth the width of the canvas obtained during the draw(Canvas) call
	 * @param canvasHeight the height of the canvas obtained during the draw(Canvas) call
	 * @return the value for x within the target coordinate system
	 */
	public static int realX(int x, int y, int canvasWidth, int canvasHeight) {
		// This is an identity mapping. The y value and the canvas size are ignored.
		return x;
	}
	
	/**
	 * Helper method that calculates the y coordinate in the target coordinate system
	 *
	 * @param x x coordinate within the canvas coordinate system
	 * @param y y coordinate within the canvas coordinate system
	 * @param canvasWidth the width of the canvas obtained during the draw(Canvas) call
	 * @param canvasHeight the height of the canvas obtained during the draw(Canvas) call
	 * @return the value for y within the target coordinate system
	 */
	public static int realY(int x, int y, int canvasWidth, int canvasHeight) {
		return y;
	}
	
	
	public abstract void didUpdateStatus(ScanditSDKScanState state);
	
	public abstract void resetGUI();
		

    public void setCameraRunning(boolean cameraRunning) {
        this.mCameraRunning = cameraRunning;
    }

    public void setCameraInitialized(boolean cameraInitialized) {
        this.mCameraInitialized = cameraInitialized;
    }

    public boolean isCameraInitialized() {
        return mCameraInitialized;
    }

    public boolean isCameraRunning() {
        return mCameraRunning;
    }
}
