/*
 * Runs a countdown on its own thread for LoginActivity, keeping getCodeButton unclickable while it
 * runs. It posts message 10 with the remaining count once a second and message 11 at the end.
 */
package com.velneria.goyeah.activity;

import android.os.Message;

class LoginCountdownThread extends Thread {

	private final LoginActivity activity;

	LoginCountdownThread(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int order = 60;
		while (order >= 0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message message = Message.obtain(activity.handler);
			message.what = 10;
			message.obj = order;
			message.sendToTarget();
			activity.getCodeButton.setClickable(false);
			// Sequence: 60, 59 and so on down to 0 are each sent as message 10. Then 0 is sent
			// again as 11, the button is made clickable and the loop ends.
			if (order != 0) {
				order--;
			} else {

				Message mm = Message.obtain(activity.handler);
				mm.what = 11;
				mm.obj = order;
				mm.sendToTarget();
				activity.getCodeButton.setClickable(true);
				break;
			}

		}
	}

}
