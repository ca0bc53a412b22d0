/*
 * Hall screen that hosts two child pages, CommentFragment and CessionFragment, in a ViewPager with
 * two tab labels and a publish button. initView builds the pages, selects tab 0 and registers a
 * receiver on the host activity for UPADATE_ZHUANRANG_RECEIVER. Each such broadcast posts message
 * 1, and handleMessage then schedules a ScrollTask 700 ms later on a fresh Timer. onDestroy
 * unregisters the receiver from the same activity.
 */
package com.velneria.goyeah.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import adapter.ItemPagerAdapter;

import com.velneria.goyeah.BaseFragment;
import com.velneria.goyeah.R;
import com.velneria.goyeah.view.FontTextView;

import java.util.ArrayList;
import java.util.Timer;

@SuppressWarnings({ "unused", "deprecation" })
public class HallFragment extends BaseFragment implements View.OnClickListener{
	
	private RelativeLayout titleLayout; // 标题布局
	private FontTextView sharingTab; // 共享标签
	private FontTextView cessionTab; // 转让标签
	private ViewPager viewPager; // viewPager
	private ImageView publishButton; // 发布按钮
	private Timer timer;
	ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private ItemPagerAdapter pagerAdapter; // viewPager适配器
	private boolean firstPageShown;
	private boolean secondPageShown;
	
	private ZhuanrangReceiver zhuanrangReceiver;

	@Override
	public int getContentView() {
		return R.layout.fragment_lobby;
	}

	@Override
	public void initView(View view) {
		this.publishButton = (ImageView) view.findViewById(R.id.publish11);
		this.viewPager = (ViewPager) view.findViewById(R.id.store_view_pager);
		this.titleLayout = (RelativeLayout) view
				.findViewById(R.id.linear_title); // 获取标题布局
		this.sharingTab = (FontTextView) view.findViewById(R.id.hall_sharing); // 获取共享标签
		this.cessionTab = (FontTextView) view.findViewById(R.id.hall_cession); // 获取转让标签
		this.sharingTab.setSelected(true); // 把共享标签设置选择
		// Cleared first so that a repeated initView does not add a second pair of pages; index 0
		// is the comment page and index 1 the cession page.
		fragments.clear(); // 初始化数列
		fragments.add(new CommentFragment());
		fragments.add(new CessionFragment());
		// 设置viewPager
		this.pagerAdapter = new ItemPagerAdapter(getChildFragmentManager(),
				fragments);
		this.viewPager.setAdapter(pagerAdapter);
		this.pagerAdapter.notifyDataSetChanged();
		// Overwritten by selectTab(0) below, which leaves sharing selected and cession unselected.
		this.cessionTab.setSelected(true);
		initHandler();
		registerZhuanrangReceiver();
		selectTab(0);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		this.publishButton.setOnClickListener(new PublishClickListener(this));
	}

	@Override
	public void onClick(View v) {
		

	}

	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// A new Timer is created for every message, so two quick broadcasts schedule two
			// ScrollTasks, each 700 ms after its own message.
			timer = new Timer();
			timer.schedule(new ScrollTask(this), 700L);
			break;
		}
	}

	private void selectTab(int position) {
		switch (position) {
		case 0:
			this.sharingTab.setSelected(true); // 把共享标签置为已选择
			this.cessionTab.setSelected(false); // 把转让标签置为未选择
			break;
		case 1:
			this.sharingTab.setSelected(true); // 把共享标签置为选择
			this.cessionTab.setSelected(false); // 把转让标签置为未选择
			break;
		}
		markPageShown(position);
	}

	// Records that page 0 or 1 has been shown; a flag only ever goes from false to true, and other
	// positions are ignored.
	private void markPageShown(int position) {
		switch (position) {
		case 0:
			if (!firstPageShown) {
				this.firstPageShown = true;
			}
			break;
		case 1:
			if (!secondPageShown) {
				this.secondPageShown = true;
			}
			break;
		}
	}
	
	private void registerZhuanrangReceiver(){
		zhuanrangReceiver = new ZhuanrangReceiver();
		IntentFilter intentFilter = new IntentFilter("UPADATE_ZHUANRANG_RECEIVER");
		// Registered on the activity rather than the fragment, so onDestroy must unregister it
		// through getActivity() as well.
		getActivity().registerReceiver(zhuanrangReceiver, intentFilter);
	}
	
	private class ZhuanrangReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("UPADATE_ZHUANRANG_RECEIVER")) {
				handler.sendEmptyMessage(1);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (zhuanrangReceiver != null) {
			getActivity().unregisterReceiver(zhuanrangReceiver);
		}
	}

}
