package com.velneria.goyeah.activity;

import java.util.TimerTask;

/**
 * Makes the buy prompt view clickable again after a timer delay. It runs on the Timer thread and
 * hands the view change to the UI thread.
 */
class ButtonEnableTask extends TimerTask {
	final ConfirmPayActivity activity;

	ButtonEnableTask(ConfirmPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.runOnUiThread(() -> this.activity.promptBuyingView.setClickable(true));
	}
}
