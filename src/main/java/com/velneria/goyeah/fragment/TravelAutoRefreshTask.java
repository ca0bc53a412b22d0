/*
 * Runnable that starts TravelFragment's list auto-refresh when it runs.
 */
package com.velneria.goyeah.fragment;

class TravelAutoRefreshTask implements Runnable {
	final TravelFragment fragment;

	TravelAutoRefreshTask(final TravelFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void run() {
		fragment.listView.aotuRefresh();
	}
}
