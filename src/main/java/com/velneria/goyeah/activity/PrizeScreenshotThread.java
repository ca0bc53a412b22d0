/*
 * Saves screenshotLayout through BitmapUtil2 on a background thread, then posts handler message
 * 13, which lets the handler tell this request apart from others.
 */
package com.velneria.goyeah.activity;

import com.velneria.goyeah.util.BitmapUtil2;

// 截取当前屏幕
class PrizeScreenshotThread extends Thread {
	final PrizeDetailActivity1 activity;

	PrizeScreenshotThread(PrizeDetailActivity1 activity) {
		this.activity = activity;
	}

	public void run() {
		BitmapUtil2.saveScreen(this.activity.screenshotLayout);
		this.activity.handler.sendEmptyMessage(13);
	}
}
