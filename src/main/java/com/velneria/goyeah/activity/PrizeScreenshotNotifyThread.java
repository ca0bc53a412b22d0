/*
 * Background thread that saves a screenshot of the activity's screenshotLayout through
 * BitmapUtil2, then posts handler message 5 once saving returns.
 */
package com.velneria.goyeah.activity;

import com.velneria.goyeah.util.BitmapUtil2;

class PrizeScreenshotNotifyThread extends Thread {
	final PrizeDetailActivity1 activity;

	PrizeScreenshotNotifyThread(PrizeDetailActivity1 activity) {
		this.activity = activity;
	}

	public void run() {
		BitmapUtil2.saveScreen(this.activity.screenshotLayout);
		this.activity.handler.sendEmptyMessage(5);
	}
}
