/*
 * Closes the soft keyboard on any touch of the list and returns false, so the list still gets the
 * event and scrolls normally.
 */
package com.velneria.goyeah.activity;

import android.view.MotionEvent;
import android.view.View;

import com.velneria.goyeah.util.AppUtils;

/**
 * 滑动城市列表时收起键盘
 */
class KeyboardHideTouchListener implements View.OnTouchListener {
	final AreaChangeActivity activity;

	KeyboardHideTouchListener(AreaChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppUtils.CloseInput(activity);
		return false;
	}
}
