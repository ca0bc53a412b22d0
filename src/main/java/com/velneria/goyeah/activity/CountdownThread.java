/*
 * Background countdown that once a second posts the remaining seconds to the verification
 * activity's handler and keeps the get-code button unclickable until the count reaches zero.
 */
package com.velneria.goyeah.activity;

import android.os.Message;

class CountdownThread extends Thread {
	final VerfityPhoneActivity activity;

	CountdownThread(VerfityPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 60 second count down
		int second = 60;
		// Sends 60 down to 0, so 61 messages with code 10 arrive; at 0, code 11 follows and the
		// button becomes clickable again.
		while (true) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// send second by Message
			Message msg = Message.obtain(activity.handler);
			msg.what = 10;
			msg.obj = second;
			msg.sendToTarget();
			activity.getCodeButton.setClickable(false);
			// when time reaches 0 stop the loop.
			if (second == 0) {
				Message msg2 = Message.obtain(activity.handler);
				msg2.what = 11;
				msg2.obj = second;
				msg2.sendToTarget();
				activity.getCodeButton.setClickable(true);
				break;
			}
			second--;
		}
	}
}
