package com.zenberix.scanditsdk.gui.standard;

/**
 * A button's place and size: x and y as fractions of the view, width and height in dp.
 */
public class ScanditSDKRect {

	public float x;
	public float y;
	public int width;
	public int height;

	public ScanditSDKRect(float x, float y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
