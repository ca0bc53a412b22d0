/*
 * Pairs a file with a bitmap in two public fields; either may be null.
 */
package com.velneria.android.framework.bean;

import android.graphics.Bitmap;

import java.io.File;

public class ImageFileBitmap {
	public File file = null;
	public Bitmap bitmap = null;

	public ImageFileBitmap(File file, Bitmap bitmap){
		this.file = file;
		this.bitmap = bitmap;
	}
}
