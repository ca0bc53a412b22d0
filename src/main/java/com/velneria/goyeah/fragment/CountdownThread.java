/*
 * Waits two seconds on its own thread, then posts message 4 to the fragment's handler. An
 * interrupt during the wait ends the thread without posting, and a null handler is skipped.
 */
package com.velneria.goyeah.fragment;

/**
 * 倒计时到了：等服务器开奖，然后刷新列表（消息 4）
 */
class CountdownThread extends Thread {
	final OnlookersFragment fragment;

	CountdownThread(OnlookersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			return;
		}
		if (fragment.handler != null) {
			fragment.handler.sendEmptyMessage(4);
		}
	}
}
