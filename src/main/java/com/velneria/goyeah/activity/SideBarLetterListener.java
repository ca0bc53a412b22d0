/*
 * Moves the city list to the first city under a touched side-bar letter. It shifts down one row
 * for the hot-city row, and does nothing when the letter has no city or the list is not showing
 * all cities.
 */
package com.velneria.goyeah.activity;

import com.velneria.goyeah.view.SideBar;

/**
 * 侧边字母栏：跳到该字母的第一个城市（第0行是热门城市）
 */
class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {
	final AreaChangeActivity activity;

	SideBarLetterListener(AreaChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		int position = activity.cityAdapter.getPositionForSection(s.charAt(0));
		if (position != -1 && activity.listShowsAll) {
			activity.cityListView.setSelection(position + 1);
		}
	}
}
