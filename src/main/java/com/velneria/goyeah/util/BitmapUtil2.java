/*
 * Decodes resource images at reduced colour depth, and renders a view into a JPEG file at the
 * shared sharing path.
 */
package com.velneria.goyeah.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片工具：省内存地读资源图片，截取一个界面存成分享用的图片
 */
public class BitmapUtil2 {

	/**
	 * 以 RGB_565 读取资源图片
	 */
	public static Bitmap getBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, so transparent areas lose
		// their transparency.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	/**
	 * 把界面画成图片，存到 AppConfig.SHARING_PATH + AppConfig.SHARING_IMAGE_FILE（晒单和分享读这个文件）
	 */
	public static void saveScreen(View view) {
		// Clamping to 1 keeps createBitmap from throwing for a view that has not been laid out;
		// the result is then a 1x1 image.
		int width = Math.max(view.getWidth(), 1);
		int height = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		view.draw(new Canvas(bitmap));
		File file = new File(AppConfig.SHARING_PATH + AppConfig.SHARING_IMAGE_FILE);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Saves as JPEG at quality 90 and overwrites any earlier file. Failures are only
			// printed, not reported to the caller.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
