/*
 * Paged list of the user's recharge records. onRefresh and onLoadMore set loadType and currentPage
 * and then call loadRecords, which requests that page. handleMessage then takes whatever is in
 * records and appends it (what 1), replaces the list with it (2), or shows the empty state (-5).
 * failureOperation rolls back a failed page step and ends any running refresh or load-more
 * animation.
 */
package com.velneria.goyeah.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import adapter.RecordAdapter;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.ServerUrls;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.PayRecord;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class RecharageRecodeActivity extends IBaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private ImageView backButton;
	private LinearLayout noDataLayout;
	private RecordAdapter adapter;
	XListView recordList;
	List<PayRecord> records = new ArrayList<PayRecord>();
	/**
	 * Same values as the message codes that handleMessage treats as append and replace.
	 */
	int loadType = 2;// 1：翻页加载 2：刷新加载
	int currentPage = 1;
	/**
	 * Last page allowed by onLoadMore; while it keeps its starting value of 1, load-more stops
	 * after the first page.
	 */
	int initialPage = 1;// 总页数
	private CookieFinalHttp httpClient;

	@Override
	public int getContentView() {
		return R.layout.activity_recharage_recode;
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.back);
		recordList = (XListView) findViewById(R.id.recharge_recode_lv);
		noDataLayout = (LinearLayout) findViewById(R.id.not_data);
		recordList.setPullLoadEnable(true);
		adapter = new RecordAdapter(this, R.layout.item_recharge_recode);
		recordList.setAdapter(adapter);
	}

	@Override
	public void initData() {
		httpClient = new CookieFinalHttp(this);
		// httpClient is created first because every refresh and load-more goes through
		// loadRecords, which uses it.
		recordList.aotuRefresh();
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
		recordList.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		loadType = 2;
		currentPage = 1;
		// Re-enabled because reaching the last page or an empty result switches load-more off.
		recordList.setPullLoadEnable(true);
		noDataLayout.setVisibility(View.GONE);
		loadRecords();
	}

	@Override
	public void onLoadMore() {
		loadType = 1;
		currentPage++;
		// Example: with initialPage 3 and currentPage 3, the step to 4 fails this test, so the
		// last-page toast shows and load-more is switched off.
		if (currentPage <= initialPage) {
			loadRecords();
		} else {
			AppUtils.Tosi(this, getResources().getString(R.string.goyeah_last_page));
			recordList.stopLoadMore();
			recordList.setPullLoadEnable(false);
		}
	}

	private void loadRecords() {
		String url = ServerUrls.PLAYER_RECHARGE_LOG_URL + "/" + AppPreferences.getInstance(this).getString("USER_ID")
				+ "/" + currentPage;
		httpClient.get(url, CommonHeaders.getHeader(this), null, new RechargeRecordCallback(this));
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			adapter.getDataList().addAll(records);
			adapter.notifyDataSetChanged();
			recordList.stopLoadMore();
			break;
		case 2:
			adapter.getDataList().clear();
			adapter.getDataList().addAll(records);
			adapter.notifyDataSetChanged();
			recordList.aotuRefreshComplete();
			recordList.stopRefresh();
			noDataLayout.setVisibility(records.size() > 0 ? View.GONE : View.VISIBLE);
			break;
		case -5:// 没有充值记录
			adapter.getDataList().clear();
			adapter.notifyDataSetChanged();
			recordList.aotuRefreshComplete();
			recordList.stopRefresh();
			recordList.setPullLoadEnable(false);
			noDataLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void failureOperation(Object message) {
		super.failureOperation(message);
		// Undoes the increment from onLoadMore so the next pull asks for the same page again; a
		// failed refresh leaves page 1 alone.
		if (loadType == 1 && currentPage > 1) {
			currentPage--;
		}
		noDataLayout.setVisibility(View.VISIBLE);
		recordList.aotuRefreshComplete();
		recordList.stopLoadMore();
		recordList.stopRefresh();
	}
}
