/*
 * Shows up to three images in a swipeable pager. initView reads the URLs from the intent bundle,
 * keeps only the non-empty ones in photoList, builds one PhotoFragment per URL for the pager
 * adapter, and draws one indicator dot per page when there is more than one. The tapped slot is
 * turned into a page index in currentItem, which sets both the highlighted dot and the pager's
 * starting page; initEvent then attaches the page-change listener.
 */
package com.velneria.goyeah.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import adapter.ItemPagerAdapter;

import com.velneria.goyeah.BaseFragment;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.fragment.PhotoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图: 晒单的图片(最多三张)左右滑动查看, 单击关闭.
 * Intent的Bundle "INTENT_IMGURL_TO_PHOTOVIEWACTIVITY": IMGURL1..3 图片地址(可缺), POSITION 点击的图片位置(0-2).
 */
public class PhotoViewActivity extends IBaseActivity {

	private ViewPager viewPager;
	private LinearLayout pointLayout;
	/** 图片地址 **/
	List<String> photoList = new ArrayList<String>();
	/**
	 * One fragment per entry of photoList, in the same order, so page i shows photoList.get(i).
	 */
	private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private ArrayList<ImageView> points = new ArrayList<ImageView>();
	/**
	 * Page index to open on; stays 0 when the slot named by POSITION has no URL.
	 */
	private int currentItem;

	@Override
	public int getContentView() {
		return R.layout.activity_photo_view;
	}

	@Override
	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.photo_viewpager);
		pointLayout = (LinearLayout) findViewById(R.id.photo_points);

		Bundle bundle = getIntent().getBundleExtra("INTENT_IMGURL_TO_PHOTOVIEWACTIVITY");
		int position = bundle.getInt("POSITION", 0);
		String[] keys = { "IMGURL1", "IMGURL2", "IMGURL3" };
		for (int i = 0; i < keys.length; i++) {
			String url = bundle.getString(keys[i]);
			if (url != null && !url.isEmpty()) {
				// POSITION是图片的位置, 前面缺的图片不占页
				if (i == position) {
					// Example: IMGURL1 missing, IMGURL2 and IMGURL3 set, POSITION 2 gives
					// currentItem 1, because only one URL was added before it.
					currentItem = photoList.size();
				}
				photoList.add(url);
			}
		}

		for (String url : photoList) {
			PhotoFragment fragment = new PhotoFragment();
			fragment.setUrl(url);
			fragments.add(fragment);
		}
		viewPager.setAdapter(new ItemPagerAdapter(getSupportFragmentManager(), fragments));

		// A single image gets no dots; points then stays empty and changeColorVpgPoint has nothing
		// to change.
		if (photoList.size() > 1) {
			for (int i = 0; i < photoList.size(); i++) {
				ImageView point = new ImageView(this);
				point.setImageResource(R.drawable.indicators_default);
				point.setPadding(8, 0, 8, 0);
				points.add(point);
				pointLayout.addView(point);
			}
			changeColorVpgPoint(currentItem);
		}
		viewPager.setCurrentItem(currentItem);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
	}

	/**
	 * 当前页的圆点高亮
	 */
	void changeColorVpgPoint(int index) {
		for (int i = 0; i < points.size(); i++) {
			points.get(i).setImageResource(i == index ? R.drawable.indicators_now : R.drawable.indicators_default);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
	}
}
