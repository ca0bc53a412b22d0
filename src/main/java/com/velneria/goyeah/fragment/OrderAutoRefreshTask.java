/*
 * Runnable that starts MyOrderFragment2's list auto-refresh when it runs.
 */
package com.velneria.goyeah.fragment;

class OrderAutoRefreshTask implements Runnable {
	final MyOrderFragment2 fragment;

	OrderAutoRefreshTask(final MyOrderFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	public void run() {
		fragment.listView.aotuRefresh();
	}
}
