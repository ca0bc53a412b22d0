/*
 * Shows a first-run guide as five full-screen images in a ViewPager, with a row of dot indicators
 * and a start button that closes the screen. initData builds one page view and one indicator per
 * drawable in guideImages, so adding an image adds a page and a dot together. The activity listens
 * for page changes itself: onPageSelected marks the current dot and shows the start button only on
 * the last page.
 */
package com.velneria.goyeah.activity;

import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.util.BitmapUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手向导
 */
public class NewGuidelines extends IBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	
	private ViewPager guidePager;
	private PagerAdapter pagerAdapter;
	private TextView startButton;
	private LinearLayout indicatorLayout;
	
	/**
	 * Each page view is built once and kept. The adapter adds these views to the pager and removes
	 * them again, and never creates new ones.
	 */
	private ArrayList<View> pageViews;
	/**
	 * Always the same length as guideImages and filled in the same order, so page i maps to
	 * indicators[i].
	 */
	private ImageView[] indicators = null;
	private int[] guideImages = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3,
			R.drawable.guide4, R.drawable.guide5 };

	@Override
	public int getContentView() {
		return R.layout.activity_guide;
	}

	@Override
	public void initView() {
		guidePager = (ViewPager) findViewById(R.id.viewpage);
		startButton = (TextView) findViewById(R.id.start_Button);
		indicatorLayout = (LinearLayout)findViewById(R.id.indicator);
		pageViews = new ArrayList<View>();
	}

	@Override
	public void initData() {
		indicators = new ImageView[guideImages.length];
		// Each pass builds one page image, scaled to fill the page, and one dot. The dot starts
		// with the default background, and only dot 0 is then switched to the current one,
		// matching the pager's first page.
		for (int i = 0; i < guideImages.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(BitmapUtil2.getBitmap(this, guideImages[i]));
			pageViews.add(imageView);

			indicators[i] = new ImageView(this);
			indicators[i].setScaleType(ImageView.ScaleType.FIT_XY);
			indicators[i].setBackgroundResource(R.drawable.indicators_default);
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.indicators_now);
			}
			indicatorLayout.addView(indicators[i]);
		}
		pagerAdapter = new GuidePagerAdapter(pageViews);
		guidePager.setAdapter(pagerAdapter);
		guidePager.setOnPageChangeListener(this);
	}
	
	@Override
	public void initEvent() {
		startButton.setOnClickListener(this);
	}


	/**
	 * isViewFromObject compares by identity, which works because instantiateItem returns the same
	 * view it added to the pager.
	 */
	public class GuidePagerAdapter extends PagerAdapter {
		private List<View> pageViews = new ArrayList<View>();

		public GuidePagerAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// The start button is shown only on the last page. With five images that is index 4, and
		// pages 0 to 3 hide it.
		if(arg0 == indicators.length-1){
			startButton.setVisibility(View.VISIBLE);
		}else{
			startButton.setVisibility(View.INVISIBLE);
		}
		//改变指示按钮的图片
		for(int i=0;i<indicators.length;i++){
			indicators[arg0].setBackgroundResource(R.drawable.indicators_now);
			if(arg0!=i){
				indicators[i].setBackgroundResource(R.drawable.indicators_default);
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.start_Button:
				// Closing is the only action. The button can only be reached once it is visible on
				// the last page.
				finish();
				break;

			default:
				break;
		}
	}

}
