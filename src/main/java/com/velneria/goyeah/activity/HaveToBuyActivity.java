/*
 * Lists entries from the player's prize list endpoint page by page and keeps each row's state in
 * step with broadcasts. loadData sends a GET with common headers whose callback returns through
 * deliverResult and sendResult to the handler; handleMessage then appends dataList (what 1, load
 * more) or replaces the adapter rows (what 2, refresh). UpdateHaveToBuyReceiver, registered in
 * initData and unregistered in onDestroy, applies the id and state from an
 * UPDATE_HAVETOBUY_RECEIVER broadcast to matching rows.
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

import adapter.HaveToBuyAdapter;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.HaveToBuyObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.XListView;

import java.util.ArrayList;

import org.apache.http.Header;

public class HaveToBuyActivity extends IBaseActivity implements View.OnClickListener,XListView.XListViewListener{

	private HaveToBuyAdapter adapter;
	private ImageView backButton;
	private CookieFinalHttp httpClient;
	private LinearLayout emptyView; // 无数据时缺省布局
	private IntentFilter filter;
	private UpdateHaveToBuyReceiver updateReceiver;
	
	XListView listView;
	ArrayList<HaveToBuyObj> dataList = new ArrayList<HaveToBuyObj>();
	/**
	 * Set to 2 by onRefresh and 1 by onLoadMore before each request.
	 */
	int refreshMode = 1; // 1为加载更多，2为下拉刷新
	int page = 1;
	/**
	 * Starts at 1, so with no other update onLoadMore past page 1 only shows the last-page toast.
	 */
	int totalPages = 1;
	
	@Override
	public int getContentView() {
		return R.layout.activity_have_to_buy;
	}

	@Override
	public void initView() {
		emptyView = (LinearLayout) findViewById(R.id.not_data);
		listView = (XListView) findViewById(R.id.have_to_buy_lv);
		adapter = new HaveToBuyAdapter(this,R.layout.item_have_to_buy);
		listView.setAdapter(adapter);
		backButton = (ImageView)findViewById(R.id.back);
		
		httpClient = new CookieFinalHttp(this);
	}
	
	public void loadData() {
		String values = AppPreferences.getInstance(this).getString("USER_ID");
		// The URL ends with the stored user id and the page, e.g. ".../listofplayer/<id>/2" for
		// page 2.
		String url = "http://www.appserver.example:80/GoYeahClient/client/prize/listofplayer/" + values + "/" + page;
		Header[] header = CommonHeaders.getHeader(this);
		// The request carries the headers from CommonHeaders and no parameters.
		httpClient.get(url,header,null,new HaveToBuyCallback(this));
	}
	
	// 供回调类投递请求结果
	static void deliverResult(HaveToBuyActivity activity, int msgWhat, String reuslt) {
		// Static bridge so a separate callback class that holds the activity can reach the private
		// sendResult.
		activity.sendResult(msgWhat, reuslt);
	}
	
	private void sendResult(int msgWhat,String reuslt){
		// The progress dialog is closed before posting, and the result string is dropped if
		// handler is null.
		closeProgressDialog();
		Message msg = new Message();
		msg.obj = reuslt;
		msg.what = msgWhat;
		if(handler!=null){
			handler.sendMessage(msg);
		}
	}
	
	
	@Override
	public void initData() {
		updateReceiver = new UpdateHaveToBuyReceiver();
		filter = new IntentFilter();
		filter.addAction("UPDATE_HAVETOBUY_RECEIVER");
		// Registered before the first refresh so state updates arriving during loading are still
		// applied.
		this.registerReceiver(updateReceiver, filter);
		listView.aotuRefresh();
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new HaveToBuyItemClickListener(HaveToBuyActivity.this));
		listView.setXListViewListener(this);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			// Load-more result: an empty page shows the empty view, turns off load-more and toasts
			// the last-page message.
			if(dataList.size() > 0){
				emptyView.setVisibility(View.GONE);
				adapter.getDataList().addAll(dataList);
				adapter.notifyDataSetChanged();
			}else{
				emptyView.setVisibility(View.VISIBLE);
				listView.setPullLoadEnable(false);
				AppUtils.Tosi(HaveToBuyActivity.this, getResources().getString(R.string.goyeah_last_page));
			}
			listView.aotuRefreshComplete();
			listView.stopLoadMore();
			break;
		case 2:
			// Refresh result: an empty list shows the empty view plus a no-data toast, and the
			// adapter rows are replaced either way.
			if(dataList.size() == 0){
				emptyView.setVisibility(View.VISIBLE);
				AppUtils.Tosi(HaveToBuyActivity.this, getResources().getString(R.string.goyeah_not_data));
			}else{
				emptyView.setVisibility(View.GONE);
			}
			adapter.getDataList().clear();
			adapter.getDataList().addAll(dataList);
			adapter.notifyDataSetChanged();
			listView.aotuRefreshComplete();
			listView.stopRefresh();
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
	
	@Override
	public void onRefresh() {
		refreshMode = 2;
		page = 1;
		loadData();
		// Load-more is switched back on by each refresh after an empty page turned it off.
		listView.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		refreshMode = 1;
		// With page 1 and totalPages 1, page becomes 2, no request is sent and the toast shows;
		// page stays 2 until onRefresh resets it.
		page = page + 1;
		if(page <= totalPages){
			loadData();
		}else{
			AppUtils.Tosi(HaveToBuyActivity.this, getResources().getString(R.string.last_page));
		}
	}
	
	@Override
	public void failureOperation(Object reuslt){
		super.failureOperation(reuslt);
		// A failed request shows the empty view even when rows are already listed.
		emptyView.setVisibility(View.VISIBLE);
		listView.aotuRefreshComplete();
		listView.stopLoadMore();
		listView.stopRefresh();
	}
	
	public void updateList(String pizId, int state) {
		// Every row whose id matches gets the new state, then one notify redraws the list.
		for (HaveToBuyObj obj : adapter.getDataList()) {
			if (obj.getPizId().equals(pizId)) {
				obj.setState(state);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	class UpdateHaveToBuyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if("UPDATE_HAVETOBUY_RECEIVER".equals(intent.getAction())){
				String pizId = intent.getStringExtra("pizId");
				// A broadcast without prizeStatus applies state 0.
				int state = intent.getIntExtra("prizeStatus", 0);
				updateList(pizId,state);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(updateReceiver != null){
			this.unregisterReceiver(updateReceiver);
		}
	}
}
