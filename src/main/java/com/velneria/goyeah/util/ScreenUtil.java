/*
 * Reads the display size in pixels for the current configuration from the context's resources and
 * returns it as an immutable width and height pair.
 */
package com.velneria.goyeah.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕分辨率
 */
public class ScreenUtil {

	public static Screen getScreenResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Screen(dm.widthPixels, dm.heightPixels);
	}

	public static class Screen {
		private int width;
		private int height;

		public Screen(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}
}
