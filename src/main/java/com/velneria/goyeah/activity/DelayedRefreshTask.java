/*
 * Timer task that calls the activity's loadOrderDetail on the Timer thread, not the UI thread.
 */
package com.velneria.goyeah.activity;

import java.util.TimerTask;

class DelayedRefreshTask extends TimerTask {
	final ConfirmPayActivity activity;

	DelayedRefreshTask(ConfirmPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.loadOrderDetail();
	}
}
