/*
 * Converts bitmaps either to lossless PNG bytes or to a JPEG re-encoded at falling quality until
 * it fits a size limit, then decoded back.
 */
package com.velneria.android.framework.util;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class ImageUtils {

	/**
	 * Bitmap转成PNG字节, needRecycle为true时回收原图
	 */
	public static byte[] BitmapToByte(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycled only after compress has written the bytes; the bitmap cannot be drawn
			// afterwards.
			bitmap.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * 压缩图片质量, 直到不超过maxSize(KB)
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, int maxSize) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
		// Quality steps 100, 90, …, 10 and stops at 10 even if the result is still too large.
		// Integer division means 1500 bytes counts as 1 KB.
		while (output.toByteArray().length / 1024 > maxSize && quality > 10) {
			output.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
		}
		byte[] data = output.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
