/*
 * TimerTask that posts message 7 to HomeFragment's handler each time it runs.
 */
package com.velneria.goyeah.fragment;

import java.util.TimerTask;

class DelayedMessageTask7 extends TimerTask {
	final HomeFragment fragment;

	DelayedMessageTask7(final HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void run() {
		fragment.handler.sendEmptyMessage(7);
	}
}
