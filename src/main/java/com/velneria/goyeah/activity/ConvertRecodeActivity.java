/*
 * Shows a pull-to-refresh list of entries fetched page by page from the server path built in
 * loadConvertRecords. A refresh or load-more gesture sets refreshMode and page, then a GET is sent
 * whose callback returns through deliverResult and sendResult to the handler. handleMessage takes
 * dataList as the latest page and either replaces the adapter rows (what 2) or appends to them
 * (what 1).
 */
package com.velneria.goyeah.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import adapter.ConvertAdapter;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.ConvertObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.XListView;

import java.util.ArrayList;

public class ConvertRecodeActivity extends IBaseActivity implements View.OnClickListener, XListView.XListViewListener {

	private ImageView backButton;
	XListView listView;
	private ConvertAdapter adapter;
	private LinearLayout emptyView; // 无数据时缺省布局
	private CookieFinalHttp httpClient;
	
	/**
	 * Starts at 0; onLoadMore and handleMessage both compare page against it.
	 */
	int totalPages;
	int refreshMode = 1; // 1,加载更多;2,刷新
	/**
	 * 1-based page number placed at the end of the request URL: reset to 1 by onRefresh, raised by
	 * one in onLoadMore.
	 */
	int page = 1;
	ArrayList<ConvertObj> dataList = new ArrayList<ConvertObj>();
	
	@Override
	public int getContentView() {
		return R.layout.activity_convert_recode;
	}

	@Override
	public void initView() {
		httpClient = new CookieFinalHttp(this);
		backButton = (ImageView) findViewById(R.id.back);
		emptyView = (LinearLayout) findViewById(R.id.not_data);
		listView = (XListView) findViewById(R.id.xListview);
		adapter = new ConvertAdapter(this, R.layout.item_recode);
		listView .setXListViewListener(this);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		listView.aotuRefresh();
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// Load-more result: rows are appended only while page is within totalPages, so page 3 with
		// totalPages 2 shows the last-page toast instead; an empty page shows the other last-page
		// toast.
		case 1:
			emptyView.setVisibility(View.GONE);
			if (dataList.size() > 0) {
				if (page <= totalPages) {
					adapter.getDataList().addAll(dataList);
					adapter.notifyDataSetChanged();
				} else {
					AppUtils.Tosi(ConvertRecodeActivity.this, getResources().getString(R.string.last_page));
				}				
			} else {
				listView.stopLoadMore();
				AppUtils.Tosi(ConvertRecodeActivity.this, getResources().getString(R.string.goyeah_last_page));
			}
			// Both indicators are stopped whichever branch ran above.
			listView.aotuRefreshComplete();
			listView.stopLoadMore();
			break;
			
		case 2:
			if(dataList.size()==0){
				emptyView.setVisibility(View.VISIBLE);
			}else{
				emptyView.setVisibility(View.GONE);
			}
			// A refresh replaces the adapter rows instead of appending, so a stale list never
			// mixes with page 1.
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
		loadConvertRecords();
	}

	@Override
	public void onLoadMore() {
		refreshMode = 1;
		// page advances even when no request follows: with totalPages 2 and page 2 it becomes 3,
		// nothing is sent, and it stays 3 until onRefresh resets it to 1.
		page = page + 1;
		if(page <= totalPages){
			loadConvertRecords();
		}
	}
	

	private void loadConvertRecords(){
		String userId = AppPreferences.getInstance(this).getString("USER_ID");
		String url = "http://www.appserver.example:80/GoYeahClient/client/integral/log/" + userId + "/" + page;
		httpClient.get(url, new ConvertRecordCallback(this));
	}
	
	// 供回调类投递请求结果
	static void deliverResult(ConvertRecodeActivity activity, int msgWhat, String reuslt) {
		// Static bridge so a separate callback class that holds the activity can reach the private
		// sendResult.
		activity.sendResult(msgWhat, reuslt);
	}
	
	private void sendResult(int msgWhat,String reuslt){
		// The raw result string travels as msg.obj and is dropped if handler is null.
		closeProgressDialog();
		Message msg = new Message();
		msg.obj = reuslt;
		msg.what = msgWhat;
		if(handler!=null){
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void failureOperation(Object reuslt){
		super.failureOperation(reuslt);
		// After the base handling, all three list indicators are stopped so the list doesn't stay
		// in its loading state.
		listView.aotuRefreshComplete();
		listView.stopRefresh();
		listView.stopLoadMore();
		
	}
	
}
