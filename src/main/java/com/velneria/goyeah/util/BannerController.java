/*
 * Drives a home-page banner ViewPager: it builds one indicator dot per image, highlights the
 * current one, and runs two java.util.Timer tasks that only post messages to the supplied Handler.
 * The Handler performs the actual page change and winner scroll on its own thread. Touching the
 * pager cancels the page timer and releasing restarts it. Each timer runs until stop or stop2
 * cancels it.
 */
package com.velneria.goyeah.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.ImageItem;

/**
 * 首页广告的控制: 指示点, 自动翻页(消息100), 获奖信息滚动(消息101), 手指按住时暂停翻页
 */
public class BannerController {

	private static final long BANNER_PERIOD = 4000;
	private static final long WINNER_PERIOD = 3000;

	private List<ImageItem> images;
	private LinearLayout pointLayout;
	private Context context;
	private Handler handler;
	private ViewPager viewPager;
	/**
	 * points mirrors the children of pointLayout index by index, so dot i belongs to image i.
	 */
	private List<ImageView> points = new ArrayList<ImageView>();
	private Timer timer;
	private Timer timer2;

	public BannerController(List<ImageItem> images, LinearLayout pointLayout, Context context, Handler handler,
			ViewPager viewPager) {
		this.images = images;
		this.pointLayout = pointLayout;
		this.context = context;
		this.handler = handler;
		this.viewPager = viewPager;
	}

	/**
	 * 每张广告一个指示点, 第一个选中
	 */
	public void addViewpgPoint() {
		// Clearing both the layout and the list keeps them aligned with images when this method is
		// called again.
		pointLayout.removeAllViews();
		points.clear();
		// Converts 3dp to pixels; at density 2.0 each dot gets 6px on each side.
		int margin = (int) (3 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < images.size(); i++) {
			ImageView point = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			point.setLayoutParams(params);
			pointLayout.addView(point);
			points.add(point);
		}
		// With an empty image list no dot exists, and this call changes nothing.
		changeColorVpgPoint(0);
	}

	/**
	 * 选中第index个指示点
	 */
	public void changeColorVpgPoint(int index) {
		for (int i = 0; i < points.size(); i++) {
			// An index outside 0..size-1 leaves every dot unselected.
			points.get(i).setImageResource(i == index ? R.drawable.indicators_now : R.drawable.indicators_default);
		}
	}

	/**
	 * 手指按住广告时停止自动翻页, 松开后重新开始
	 */
	public void viewpagerTouch() {
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The action is not masked, so secondary-pointer actions match none of the cases.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					stop();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					initTimer();
					break;
				}
				// Returning false lets the ViewPager still handle the swipe itself.
				return false;
			}
		});
	}

	/**
	 * 广告自动翻页
	 */
	public void initTimer() {
		// Cancelling first avoids a second timer running alongside when this is called repeatedly,
		// for example on every ACTION_UP.
		stop();
		timer = new Timer();
		// The first message comes after 4 s, and then one follows every 4 s.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(100);
			}
		}, BANNER_PERIOD, BANNER_PERIOD);
	}

	/**
	 * 获奖信息滚动
	 */
	public void initTimer2() {
		stop2();
		timer2 = new Timer();
		timer2.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(101);
			}
		}, WINNER_PERIOD, WINNER_PERIOD);
	}

	public void stop() {
		if (timer != null) {
			// A cancelled Timer cannot be scheduled again, so it is dropped and initTimer builds a
			// new one.
			timer.cancel();
			timer = null;
		}
	}

	public void stop2() {
		if (timer2 != null) {
			timer2.cancel();
			timer2 = null;
		}
	}
}
