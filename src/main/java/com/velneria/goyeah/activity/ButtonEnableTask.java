package com.velneria.goyeah.activity;

import java.util.TimerTask;

/**
 * Makes the buy prompt view clickable again after a timer delay. It runs on the Timer thread.
 */
class ButtonEnableTask extends TimerTask {
	final ConfirmPayActivity activity;

	ButtonEnableTask(ConfirmPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.promptBuyingView.setClickable(true);
	}
}
