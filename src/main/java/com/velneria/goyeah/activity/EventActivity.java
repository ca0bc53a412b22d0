/*
 * Shows an event page: a banner image sized to the screen width and a grid of event items loaded
 * by a CommentListTask. initData starts that task with the handler and what code 2; handleMessage
 * case 2 reads the EventList from msg.obj, fills the title and banner and builds a fresh
 * EventAdapter. A REFRESH_EVENT broadcast posts what 3, which reruns the same request. On each
 * resume, values saved in AppPreferences can change one item's totalSales before they are reset to
 * defaults.
 */
package com.velneria.goyeah.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import account.CommentListTask;
import adapter.EventAdapter;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.EventItem;
import com.velneria.goyeah.model.EventList;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.ScreenUtil;
import com.velneria.goyeah.view.FontTextView;
import com.velneria.goyeah.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class EventActivity extends IBaseActivity implements View.OnClickListener {

	private String eventId;
	private ImageView backButton;
	private FontTextView titleText;
	private ImageView adImage;
	private RelativeLayout topLayout;
	private MyGridView gridView;
	private int adHeight;
	private RefreshEventReceiver refreshReceiver;
	private EventAdapter eventAdapter;
	/**
	 * The four resume fields are filled from preferences by readResumeState on each onResume.
	 */
	private int resumePosition;
	private int resumeBuyTotal;
	private String resumeProductId;
	private boolean fromEventActivity;
	private String imageUrl;
	private RelativeLayout rootLayout;	
 	/**
 	 * Replaced by the list inside the received EventList; onResume searches it by item id.
 	 */
 	List<EventItem> eventList = new ArrayList<EventItem>();
	private EventList eventDetail;

	@Override
	public int getContentView() {
		return R.layout.activity_event;
	}

	@Override
	public void initView() {
		rootLayout = (RelativeLayout) findViewById(R.id.relayoutevent);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		
		eventId = getIntent().getStringExtra("id");
		// imageUrl is only used once the event data arrives, as the banner path.
		imageUrl = getIntent().getStringExtra("imageUrl");
		
		topLayout = (RelativeLayout) findViewById(R.id.top_rela);
		// 返回按钮
		backButton = (ImageView) findViewById(R.id.back);

		titleText = (FontTextView) findViewById(R.id.event_title);
		
		adImage = (ImageView) findViewById(R.id.event_ad);
		// Banner height is 3/8 of the screen width with integer division, e.g. 1080 px wide gives
		// 405 px.
		adHeight = ScreenUtil.getScreenResolution(EventActivity.this).getWidth()* 3 / 8;
		// The cast requires the banner's parent to be a LinearLayout; any other parent type throws
		// ClassCastException.
		LinearLayout.LayoutParams layout2 = (LinearLayout.LayoutParams) adImage.getLayoutParams();
		layout2.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layout2.height = adHeight;
		adImage.setLayoutParams(layout2);
		
		gridView = (MyGridView) findViewById(R.id.gridView);
		gridView.setFocusable(false);
		
		refreshReceiver = new RefreshEventReceiver();
		// Registered here and unregistered in onDestroy, so it lives as long as the activity.
		registerRefreshReceiver();
	}

	@Override
	public void initData() {
		// The task reports back through handler with what 2, handled in handleMessage.
		new CommentListTask(EventActivity.this, "http://www.appserver.example:80/GoYeahClient/login/indexTopTypeThree", handler, 2, eventId);
	}

	@Override
	public void initEvent() {
		// 返回按钮事件
		backButton.setOnClickListener(this);
		gridView.setOnItemClickListener(new EventItemClickListener(EventActivity.this));
	}

	/**
	 * 加载广告图片
	 * 
	 * @param imgPath
	 */
	private void loadEventImage(String imgPath) {
		String imgBaseUrl = "http://" + AppUtils.getImgBaseUrl(EventActivity.this);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgBaseUrl + imgPath, adImage, getDisplayImageOptions(R.drawable.default_large));
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			eventList.clear();
			eventDetail = (EventList) msg.obj;
			// eventList now points to the list held by eventDetail, so later id lookups in
			// onResume search these items.
			eventList = eventDetail.getEventList();
			topLayout.setVisibility(View.VISIBLE);
			titleText.setText(eventDetail.getTitle());
			loadEventImage(imageUrl);
			// A new adapter is built on every result, so a refresh through case 3 fully replaces
			// the grid contents.
			eventAdapter = new EventAdapter(EventActivity.this,eventList);
			gridView.setAdapter(eventAdapter);
			eventAdapter.notifyDataSetChanged();
			closeProgressDialog();
			break;
		case 3:
			// Same request as initData, so a refresh broadcast reloads the whole page.
			new CommentListTask(EventActivity.this, "http://www.appserver.example:80/GoYeahClient/login/indexTopTypeThree", handler, 2, eventId);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

	private void readResumeState(){
		resumeBuyTotal = AppPreferences.getInstance(EventActivity.this).getInt("RESUME_BUYTOTAL");
		resumePosition = AppPreferences.getInstance(EventActivity.this).getInt("RESUME_POSITION");
		resumeProductId = AppPreferences.getInstance(EventActivity.this).getString("RESUME_SAVEPROID");
		fromEventActivity = AppPreferences.getInstance(EventActivity.this).getBoolean("ISEVENTACTIVITY");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		readResumeState();
		
		// Applies only when RESUME_POSITION is 1 and ISEVENTACTIVITY is true; each item whose id
		// equals RESUME_SAVEPROID gets totalSales set to RESUME_BUYTOTAL.
		if(resumePosition == 1 && fromEventActivity){
			for(int i=0;i<eventList.size();i++){
				if(eventList.get(i).id.equals(resumeProductId)){
					eventList.get(i).totalSales = resumeBuyTotal;
					eventAdapter.notifyDataSetChanged();	
				}
			}
		}
		// Cleared on every resume, so saved values affect at most one resume.
		clearResumeState();
	}
	

	private void clearResumeState() {
		AppPreferences.getInstance(EventActivity.this).save("RESUME_BUYTOTAL", 0);
		AppPreferences.getInstance(EventActivity.this).save("RESUME_SHENGYU", 0);
		AppPreferences.getInstance(EventActivity.this).save("RESUME_POSITION", 0);
		AppPreferences.getInstance(EventActivity.this).save("RESUME_SAVEPROID", "");
		AppPreferences.getInstance(EventActivity.this).save("ISEVENTACTIVITY", false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null check guards against onDestroy running before initView created the receiver.
		if(refreshReceiver != null){
			unregisterReceiver(refreshReceiver);
		}
	}

	private class RefreshEventReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if("REFRESH_EVENT".equals(intent.getAction())){
				// Posting to the handler makes the reload run inside handleMessage instead of
				// inside onReceive.
				handler.sendEmptyMessage(3);
			}
		}
	}
	
	private void registerRefreshReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("REFRESH_EVENT");
		registerReceiver(refreshReceiver, filter);
	}
}
