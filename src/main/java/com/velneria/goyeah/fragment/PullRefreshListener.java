/*
 * Pull-down listener for HomeFragment's scroll view. It reloads the home data when the fragment
 * allows it, and always posts message 6 after 900 milliseconds. Pull-up does nothing.
 */
package com.velneria.goyeah.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
	final HomeFragment fragment;

	PullRefreshListener(final HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (fragment.canRefresh) {
			// Sets the reload flag before loadHome runs so that the load sees it.
			fragment.needsReload = true;
			fragment.loadHome(false);
		}
		// Posted whether or not a reload started, so message 6 arrives even when canRefresh is
		// false.
		fragment.handler.sendEmptyMessageDelayed(6, 900L);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}
}
