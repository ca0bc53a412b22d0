/*
 * Sets a view's height in pixels and reuses its existing layout params so that width and other
 * settings survive; a view with no params yet gets new ones with MATCH_PARENT width.
 */
package com.velneria.goyeah.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 按屏幕宽度算出的高度设置控件大小
 */
public class ScreenSizer {

	public void getScreen(int height, View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		params.height = height;
		view.setLayoutParams(params);
	}
}
