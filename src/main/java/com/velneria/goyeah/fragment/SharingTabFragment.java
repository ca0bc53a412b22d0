/*
 * Shows two tabs over a ViewPager whose page 0 is a CommentFragment and page 1 a CessionFragment.
 * initView builds the pages, selects the first tab and registers a broadcast receiver, and
 * initEvent then wires the click listeners. When the broadcast arrives, the receiver sends message
 * 1 to the inherited handler, and handleMessage schedules a ScrollTask for 700 ms later. onDestroy
 * unregisters the receiver that initView registered.
 */
package com.velneria.goyeah.fragment;

import adapter.ItemPagerAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.velneria.goyeah.BaseFragment;
import com.velneria.goyeah.R;
import com.velneria.goyeah.view.FontTextView;

import java.util.ArrayList;
import java.util.Timer;

public class SharingTabFragment extends BaseFragment implements View.OnClickListener{

	private FontTextView  cessionTab, sharingTab;
	ViewPager viewPager;
	private ItemPagerAdapter pagerAdapter;

	
	private ImageView publishView;

	
	private boolean cessionLoaded;//转让
	private boolean sharingLoaded;//晒单
	
	private Timer timer;

	private UpdateReceiver updateReceiver;
	
	Long lastClickTime;//记录双击时间
	ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

	@Override
	public int getContentView() {
		return R.layout.fragment_lobby;
	}

	@Override
	public void initView(View v) {
		publishView = (ImageView)v.findViewById(R.id.publish11);
		
		viewPager = (ViewPager) v.findViewById(R.id.store_view_pager);
		
		sharingTab = (FontTextView) v.findViewById(R.id.hall_sharing);
		cessionTab = (FontTextView) v.findViewById(R.id.hall_cession);
		
		sharingTab.setSelected(true);
		
		// Clearing first keeps the list at exactly two pages if initView runs again on the same
		// instance, since the list is created once per instance.
		fragments.clear();
		
		fragments.add(new CommentFragment());
		fragments.add(new CessionFragment());
		
		pagerAdapter = new ItemPagerAdapter(getChildFragmentManager(), fragments);
		
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		
		cessionTab.setSelected(true);
		initHandler();
		
		registerUpdateReceiver();//注册一个更新转让的receiver
		
		// Index 0 selects the sharing tab and deselects the cession tab, overriding the
		// setSelected calls above, and sets sharingLoaded.
		updateTabs(0);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvent() {
		publishView.setOnClickListener(new PublishClickListener(this));
		sharingTab.setOnClickListener(new SharingTabClickListener(this));
		cessionTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only cessionTab uses this listener, so the click always moves the pager to page 1.
		viewPager.setCurrentItem(1);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Each message 1 creates a new Timer, whose single task runs once on the timer's own
			// background thread after 700 ms.
			timer =new Timer();
			timer.schedule(new ScrollTask(this), 700);
			break;

		default:
			break;
		}
	}

	/**
	 * An index other than 0 or 1 changes neither tab and marks nothing as loaded.
	 */
	private void updateTabs(int index) {
		switch (index) {
		case 0:
			sharingTab.setSelected(true);
			cessionTab.setSelected(false);
			break;

		case 1:
			sharingTab.setSelected(false);
			cessionTab.setSelected(true);
			break;
		}
		markLoaded(index);
	}
	
	private void markLoaded(int index) {
		switch (index) {
		case 0:
			if (!sharingLoaded) {
				sharingLoaded = true;
			}
			break;

		case 1:
			if (!cessionLoaded) {
				cessionLoaded = true;
			}
			break;
		}
	}

	private void registerUpdateReceiver() {
		updateReceiver = new UpdateReceiver();
		final IntentFilter updateFilter = new IntentFilter("UPADATE_ZHUANRANG_RECEIVER");
		getActivity().registerReceiver(updateReceiver, updateFilter);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// updateReceiver is set only in initView, so null means nothing was registered.
		if (updateReceiver != null)
			getActivity().unregisterReceiver(updateReceiver);
	}

	private class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This is the same action the filter was built with, and message 1 is the only case
			// handleMessage acts on.
			if (intent.getAction().equals("UPADATE_ZHUANRANG_RECEIVER")) {
				handler.sendEmptyMessage(1);
			}
		}
	}
}
