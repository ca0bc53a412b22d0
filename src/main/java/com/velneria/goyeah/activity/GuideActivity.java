/*
 * Runs the guide pages: the drawables in guideImages shown in a ViewPager with a row of dot
 * indicators. initData builds one full-size ImageView page and one indicator per image, marks the
 * first indicator current and attaches GuidePagerAdapter. onPageSelected moves the current-dot
 * drawable and shows the start button only on the last page; its click saves ISWELCOME as true and
 * opens MainTabActivity.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.BitmapUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 */
public class GuideActivity extends IBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * 引导界面图
	 */
	private int[] guideImages = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4, R.drawable.guide5 };

	private ViewPager viewPager; // 分页控件
	private PagerAdapter pagerAdapter; // 分页适配器
	private ArrayList<View> pageViews; // 用于分页的视图集合
	private ImageView[] indicators = null; // 实现底部分页指示
	private TextView startButton; // 开始体验按钮
	private LinearLayout indicatorLayout; // 指示器布局

	/**
	 * Serves prebuilt page views: each position's view is added to or removed from the pager, and
	 * the view itself is the page key.
	 */
	public class GuidePagerAdapter extends PagerAdapter {

		/**
		 * This initial list is replaced by the constructor argument.
		 */
		private List<View> pages = new ArrayList<View>();

		public GuidePagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The key returned by instantiateItem is the view itself, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position));
			// Returning the view lets isViewFromObject match it by reference.
			return pages.get(position);
		}
	}

	@Override
	public int getContentView() {
		return R.layout.activity_guide;
	}

	@Override
	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		startButton = (TextView) findViewById(R.id.start_Button);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
		// Filled in initData, which needs this list to exist first.
		pageViews = new ArrayList<View>();
	}

	@Override
	public void initData() {
		// 实现底部分页指示
		indicators = new ImageView[guideImages.length];
		for (int i = 0; i < guideImages.length; i++) {
			ImageView imageView = new ImageView(GuideActivity.this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// FIT_XY stretches each guide image to fill the whole page regardless of aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(BitmapUtil2.getBitmap(this, guideImages[i]));

			// 将图片放到分页视图中
			pageViews.add(imageView);

			// 放置底部分页指示图片
			indicators[i] = new ImageView(this);
			indicators[i].setScaleType(ImageView.ScaleType.FIT_XY);
			indicators[i].setBackgroundResource(R.drawable.indicators_default);

			// 将第一幅图片设置为当前页
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.indicators_now);
			}
			// Dots are added in guideImages order, so dot i matches page i.
			indicatorLayout.addView(indicators[i]);
		}

		pagerAdapter = new GuidePagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		// Page changes go to onPageSelected to update dots and the start button.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void initEvent() {
		startButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 开始体验
		case R.id.start_Button:
			// The flag is saved before leaving, and finish removes the guide from the back stack.
			AppPreferences.getInstance(GuideActivity.this).save("ISWELCOME", true);
			Intent it = new Intent(GuideActivity.this, MainTabActivity.class);
			startActivity(it);
			this.finish();
			break;
		}
	}

	/**
	 * 要完成此事件就必须要实现OnPageChangeListener接口
	 */
	@Override
	public void onPageSelected(int position) {
		// 开始体验按钮的隐藏
		if (position == indicators.length - 1) {
			// With five images, only position 4 shows the button; INVISIBLE keeps its space in the
			// layout.
			startButton.setVisibility(View.VISIBLE);
		} else {
			startButton.setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < indicators.length; i++) {
			// The selected dot is set current on each pass and skipped by the reset below, so e.g.
			// for position 2 only dot 2 ends as current.
			indicators[position].setBackgroundResource(R.drawable.indicators_now);

			if (position != i) {
				indicators[i].setBackgroundResource(R.drawable.indicators_default);
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
}
