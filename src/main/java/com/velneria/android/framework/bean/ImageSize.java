/*
 * Width and height are fixed at construction because there are no setters; the empty constructor
 * leaves both at 0.
 */
package com.velneria.android.framework.bean;

public class ImageSize {
	private int width;
	private int height;
    
	public ImageSize(){}
	
	public ImageSize(int width, int height) {
		super();
		this.width = width;
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}
}
