/*
 * Pager listener for PhotoViewActivity that reacts only to page selection, passing the selected
 * index to changeColorVpgPoint.
 */
package com.velneria.goyeah.activity;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoViewActivity activity;

	PhotoPageChangeListener(PhotoViewActivity paramPhotoViewActivity) {
		this.activity = paramPhotoViewActivity;
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int arg0) {
		// With one photo or none there is nothing to switch between, so the call is skipped.
		if (this.activity.photoList.size() > 1)
			this.activity.changeColorVpgPoint(arg0);
	}
}
