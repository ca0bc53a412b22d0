/*
 * Keeps the three order tabs on MyOderActivity in step with the ViewPager. When a page is
 * selected, that tab's text takes the title color and its underline is shown. The other two tabs
 * go back to the plain text color and hide their underlines.
 */
package com.velneria.goyeah.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.velneria.goyeah.R;

class OrderPageChangeListener implements ViewPager.OnPageChangeListener{
	final MyOderActivity activity;
	OrderPageChangeListener(MyOderActivity activity){
		this.activity = activity;
	}
	
	public void onPageSelected(int position) {
		// Pages 0, 1 and 2 map to notYetTab, yetTab and nonPaymentTab; any other position changes
		// nothing.
		switch(position){
		case 0:
			activity.notYetTab.setTextColor(activity.getResources().getColor(R.color.goyeah_title_color));
			activity.notYetLine.setVisibility(View.VISIBLE);
			
			activity.yetTab.setTextColor(activity.getResources().getColor(R.color.color_font_text));
			// GONE is used rather than INVISIBLE, so hidden underlines take up no layout space.
			activity.yetLine.setVisibility(View.GONE);
			
			activity.nonPaymentTab.setTextColor(activity.getResources().getColor(R.color.color_font_text));
			activity.nonPaymentLine.setVisibility(View.GONE);
			break;
		case 1:
			activity.yetTab.setTextColor(activity.getResources().getColor(R.color.goyeah_title_color));
			activity.yetLine.setVisibility(View.VISIBLE);
			
			activity.notYetTab.setTextColor(activity.getResources().getColor(R.color.color_font_text));
			activity.notYetLine.setVisibility(View.GONE);
			
			activity.nonPaymentTab.setTextColor(activity.getResources().getColor(R.color.color_font_text));
			activity.nonPaymentLine.setVisibility(View.GONE);
			break;
		case 2:
			activity.nonPaymentTab.setTextColor(activity.getResources().getColor(R.color.goyeah_title_color));
			activity.nonPaymentLine.setVisibility(View.VISIBLE);
			
			activity.notYetTab.setTextColor(activity.getResources().getColor(R.color.color_font_text));
			activity.notYetLine.setVisibility(View.GONE);
			
			activity.yetTab.setTextColor(activity.getResources().getColor(R.color.color_font_text));
			activity.yetLine.setVisibility(View.GONE);
			break;
		}
		
	}
	/**
	 * Scroll offsets and scroll state changes need no tab update, so these two methods are left
	 * empty.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	public void onPageScrollStateChanged(int state) {
		
	}

}
