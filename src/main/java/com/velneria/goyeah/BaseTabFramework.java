/*
 * Bottom-tab host screen. Subclasses supply parallel arrays of tab labels, icons and fragment
 * classes, and initView, run from IBaseActivity.onCreate, builds one FragmentTabHost tab per
 * fragment class. After setup, onCreate selects the starting tab and registers a receiver for six
 * broadcast actions. Four of those actions, and the end of initView, post message 1, which shows
 * or hides the red badge on the fifth tab from three per-user preference flags. The sixth action
 * switches to the second tab and then re-broadcasts the received type id through message 2.
 */
package com.velneria.goyeah;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontTextView;

/**
 * 底部Tab框架
 * 
 */

public abstract class BaseTabFramework extends IBaseActivity {
	private LayoutInflater inflater;
	FragmentTabHost tabHost;
	int tabCount;
	/**
	 * State sets for the tab text colors: selected first, then the empty set that matches any
	 * other state, so their order decides which color wins.
	 */
	private int[][] tabColors;
	private TabBroadcastReceiver tabReceiver;
	private IntentFilter intentFilter;
	private TextView newMessageText;
	ImageView tabImage;
	private String typeId;;
	
	int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate, because that runs initView, whose createTabView
		// builds each label's ColorStateList from this array.
		tabColors = new int[][] { new int[] { android.R.attr.state_selected }, new int[] {} };
		super.onCreate(savedInstanceState);
		// Only valid after super.onCreate, since tabHost is created in initView; subclasses pick
		// the start tab by overriding getCurrentPage.
		tabHost.setCurrentTab(getCurrentPage());
		tabReceiver = new TabBroadcastReceiver();
		intentFilter = new IntentFilter();
		intentFilter.addAction("refresh_traveList_receiver_TIME");
		intentFilter.addAction("SYSTEM_MESSAGE_NOTICE");
		intentFilter.addAction("refresh_luckyplayer_receiver");
		intentFilter.addAction("REFRESH_CANYUUSER");
		intentFilter.addAction("BROADCAST_IS_SHOW_REDPOINT");
		intentFilter.addAction("DISICINTENT");
		this.registerReceiver(tabReceiver, intentFilter);
	}

	public int getContentView() {
		return R.layout.activity_base_tab_framework;
	}

	public void initView() {
		inflater = LayoutInflater.from(this);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
		// The fragment array's length sets the tab count; the text and image arrays are read at
		// the same positions and must be at least as long.
		tabCount = getFragmentArray().length;
		for (int i = 0; i < tabCount; i++) {
			TabSpec tabSpec = tabHost.newTabSpec(getMenuTextArray()[i]).setIndicator(createTabView(i));
			tabHost.addTab(tabSpec, getFragmentArray()[i], null);
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.app_title_color_bg);
		}
		// Children 2 and 4 require at least five tabs: the receiver swaps the third tab's icon and
		// the fifth tab holds the badge text.
		tabImage = (ImageView) tabHost.getTabWidget().getChildAt(2).findViewById(R.id.imageview);
		newMessageText = (TextView) tabHost.getTabWidget().getChildAt(4).findViewById(R.id.newMessage);

		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		// handler already exists here because IBaseActivity creates it before calling initView;
		// message 1 sets the badge's first state.
		handler.sendEmptyMessage(1);
	}
	
	public void initData() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Flags are stored per user by prefixing the saved USER_ID, e.g. user 42 reads
			// "42SHAR_HASPRIZE"; any one true flag shows the badge.
			String userId = AppPreferences.getInstance(this).getString("USER_ID");
			Boolean hasPrize = AppPreferences.getInstance(this).getBoolean(userId + "SHAR_HASPRIZE");
			Boolean hasNotice = AppPreferences.getInstance(this).getBoolean(userId + "SHAR_NOTICE");
			Boolean hasCanyu = AppPreferences.getInstance(this).getBoolean(userId + "SHAR_CANYU");
			Log.i("chenqi", "Result==参与用户"+hasCanyu);
			if (hasPrize || hasNotice || hasCanyu) { // 需要显示小红点
				newMessageText.setVisibility(View.VISIBLE);
			} else {
				newMessageText.setVisibility(View.GONE);
			}
			break;
		case 2:
			// Forwards the type id from a DISICINTENT broadcast under the extra name "typeIds",
			// after the receiver has switched to the second tab.
			Intent intent = new Intent();
			intent.putExtra("typeIds", typeId);
			intent.setAction("DISICFENLEI");
			sendBroadcast(intent);
			break;
		default:
			break;
		}
	}
	
	public int getCurrentPage() {
		return 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate; unregistering a receiver that was never
		// registered throws.
		if (tabReceiver != null) {
			this.unregisterReceiver(tabReceiver);
		}
	}

	/**
	 * Builds the same tabs as initView, but with a different background color and without the
	 * change listener or the first badge message.
	 */
	public void getView() {
		inflater = LayoutInflater.from(this);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
		tabCount = getFragmentArray().length;
		for (int i = 0; i < tabCount; i++) {
			TabSpec tabSpec = tabHost.newTabSpec(getMenuTextArray()[i]).setIndicator(createTabView(i));
			tabHost.addTab(tabSpec, getFragmentArray()[i], null);
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.maintab_item_background_normal);
		}
		tabImage = (ImageView) tabHost.getTabWidget().getChildAt(2).findViewById(R.id.imageview);
		newMessageText = (TextView) tabHost.getTabWidget().getChildAt(4).findViewById(R.id.newMessage);
	}
	public abstract int getTabItemSelector();

	private View createTabView(final int position) {
		View view = inflater.inflate(R.layout.tab_item_view, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(getMenuImageArray()[position]);
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		FontTextView textView = (FontTextView) view.findViewById(R.id.textview);
		textView.setText(getMenuTextArray()[position]);
		textView.setTextColor(new ColorStateList(tabColors, new int[] {getResources().getColor(R.color.maintab_item_text_selected),getResources().getColor(R.color.maintab_item_text_normal) }));
		// getDimension returns pixels while setTextSize takes sp by default, hence the px2sp
		// conversion.
		textView.setTextSize(AppUtils.px2sp(this, getResources().getDimension(R.dimen.font_main_tab)));
		return view;
	}

	public abstract String[] getMenuTextArray();

	public abstract int[] getMenuImageArray();

	public abstract Class<?>[] getFragmentArray();

	private class TabBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("refresh_traveList_receiver_TIME".equals(intent.getAction())) {

				if (currentTab != 1) {
					tabImage.setImageResource(R.drawable.open_normal_newmsg);
				}
			} else if ("BROADCAST_IS_SHOW_REDPOINT".equals(intent.getAction())) {
				handler.sendEmptyMessage(1);

			} else if (intent.getAction().equals("SYSTEM_MESSAGE_NOTICE")) {
				handler.sendEmptyMessage(1);

			} else if (intent.getAction().equals("refresh_luckyplayer_receiver")) {
				handler.sendEmptyMessage(1);
			} else if (intent.getAction().equals("REFRESH_CANYUUSER")) {
				handler.sendEmptyMessage(1);
			} else if(intent.getAction().equals("DISICINTENT")) {
				// Switching tabs first and posting message 2 sends the re-broadcast on a later
				// message-loop pass, after the tab change.
				tabHost.setCurrentTab(1);
				typeId = intent.getStringExtra("typeId");
				handler.sendEmptyMessage(2);
			}

		}

	}

}
