/*
 * TimerTask that posts message 8 to HomeFragment's handler each time it runs.
 */
package com.velneria.goyeah.fragment;

import java.util.TimerTask;

class DelayedMessageTask8 extends TimerTask {
	final HomeFragment fragment;

	DelayedMessageTask8(final HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void run() {
		this.fragment.handler.sendEmptyMessage(8);
	}
}
