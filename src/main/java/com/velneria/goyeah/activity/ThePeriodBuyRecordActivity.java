/*
 * Lists past-period purchase records for the infoId passed in the launching intent, one page at a
 * time, in an XListView. Pull-to-refresh sets loadMode 2 and goes back to page 1. Load-more sets
 * loadMode 1 and moves to the next page. Requests go through CookieFinalHttp with callback
 * objects, and postMessage turns a result into a message whose what picks a handleMessage branch.
 * That branch reads the shared records, page, totalPages, selectedRecord and prize fields.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.BuyRecordObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.XListView;
import com.velneria.goyeah.view.XListView.XListViewListener;

import adapter.BuyRecordAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 期购购买记录
 */
public class ThePeriodBuyRecordActivity extends IBaseActivity implements
		View.OnClickListener, XListViewListener {

	private ImageView backButton;// 后退按钮
	private TextView titleText;// 标题
	private RelativeLayout topLayout;// top layout
	private LinearLayout emptyLayout;// 空界面
	XListView listView;// 列表
	BuyRecordAdapter adapter;// 适配器

	private CookieFinalHttp httpClient;
	/**
	 * Null until the first tap on the top bar.
	 */
	private Long lastClickTime;
	ArrayList<BuyRecordObj> records = new ArrayList<BuyRecordObj>();

	/**
	 * 1 appends the next page, 2 replaces the list.
	 */
	int loadMode = 1;// 加载模式
	int page = 1, totalPages = 1;// 当前页码，总页数
	BuyRecordObj selectedRecord;// 当前选择记录
	int prizeStatus;// 中奖状态
	boolean prizeGranted;

	String courierNumber;// 运单号
	String courierType;// 运单类型
	String ticket;// 暗码

	private RelativeLayout rootLayout;

	@Override
	public int getContentView() {
		return R.layout.activity_buy_record;
	}

	@Override
	public void initView() {
		rootLayout = (RelativeLayout) findViewById(R.id.relyoutbuys);
		rootLayout.setBackgroundColor(getResources().getColor(
				R.color.goyeah_bg));
		httpClient = new CookieFinalHttp(ThePeriodBuyRecordActivity.this);
		topLayout = (RelativeLayout) findViewById(R.id.top_rela);
		emptyLayout = (LinearLayout) findViewById(R.id.not_data);
		backButton = (ImageView) findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.buy_record_title);
		listView = (XListView) findViewById(R.id.buy_record_lv);
		// Load-more stays off at the start.
		listView.setPullLoadEnable(false);
		adapter = new BuyRecordAdapter(this, R.layout.item_buy_record_the_period);
		listView.setAdapter(adapter);
		titleText.setText(getResources().getString(R.string.past_winning_record));
	}

	@Override
	public void initData() {
		listView.aotuRefresh();
	}

	// 加载期购
	private void loadBuyRecords() {
		// The path ends with the record's infoId and the current page number.
		String url = "http://www.shop.example:80/GoYeahClient/client/order/beforeList/"
				+ getIntent().getStringExtra("infoId") + "/" + page;
		Header[] header = CommonHeaders
				.getHeader(ThePeriodBuyRecordActivity.this);
		httpClient.get(url, header, null, new PeriodBuyRecordCallback(this));
	}



	/**
	 * Closes any progress dialog and queues detail as msg.obj. Nothing is sent once handler is
	 * null.
	 */
	void postMessage(int what, String detail) {
		closeProgressDialog();
		Message msg = new Message();
		msg.obj = detail;
		msg.what = what;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
		topLayout.setOnClickListener(this);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new PeriodBuyRecordItemClickListener(this));
	}

	// 查询中奖情况
	private void loadPrizeDetails(String infoId, String typeId) {
		Header[] header = CommonHeaders
				.getHeader(ThePeriodBuyRecordActivity.this);
		// The prize lookup URL ends with the infoId and typeId passed in.
		String url = "http://www.shop.example:80/GoYeahClient/client/prize/details" + "/" + infoId + "/" + typeId;
		httpClient.get(url, header, null, new PrizeQueryCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_rela:
			// Two taps on the top bar within 300 ms reload the list. For example, taps at 1000 and
			// 1200 ms are 200 ms apart and trigger it. A single tap only records its time.
			if (lastClickTime != null) {
				long duration = System.currentTimeMillis() - lastClickTime;
				if (duration < 300) {
					listView.aotuRefresh();
				}
			}
			lastClickTime = System.currentTimeMillis();
			break;
		case R.id.back:
			finish();
			break;
		}
	}



	@Override
	public void onRefresh() {
		loadMode = 2;
		page = 1;
		emptyLayout.setVisibility(View.GONE);
		loadBuyRecords();
	}

	@Override
	public void onLoadMore() {
		loadMode = 1;
		// page advances even past totalPages, and then no request is sent.
		page++;
		listView.setPullLoadEnable(false,false);
		if (page <= totalPages) {
			loadBuyRecords();
		}
	}


	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
			// Appends a loaded page. If page is already past totalPages, it shows the last-page
			// notice instead. An empty result stops load-more.
			case 1:
				if (records.size() > 0) {
					emptyLayout.setVisibility(View.GONE);
					if (page <= totalPages) {
						adapter.getDataList().addAll(records);
						adapter.notifyDataSetChanged();
					} else {
						AppUtils.Tosi(ThePeriodBuyRecordActivity.this, getResources()
								.getString(R.string.last_page));
					}
				} else {
					listView.stopLoadMore();
					AppUtils.Tosi(ThePeriodBuyRecordActivity.this, getResources()
							.getString(R.string.goyeah_last_page));
				}
				listView.aotuRefreshComplete();
				listView.stopLoadMore();
				break;
			// Replaces the whole list. An empty result shows the empty layout.
			case 2:
				if (records.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
				adapter.getDataList().clear();
				adapter.getDataList().addAll(records);
				adapter.notifyDataSetChanged();
				listView.aotuRefreshComplete();
				listView.stopRefresh();
				break;
			// Opens the prize detail screen using selectedRecord, which must be set before this
			// message arrives, and the courier and ticket fields.
			case 200:
				Intent intent = new Intent();
				intent.putExtra("ThePeriodBuyRecord", 1);
				intent.putExtra("productId", selectedRecord.productId);
				intent.putExtra("productTypeId", selectedRecord.productTypeId);
				intent.putExtra("prizeStatus", prizeStatus);
				intent.putExtra("prizeId", selectedRecord.pizId);
				intent.putExtra("courierNumber", courierNumber);
				intent.putExtra("courierType", courierType);
				intent.putExtra("ticket", ticket);
				intent.putExtra("MYPRIZE_IMG",
						"http://" + AppUtils.getImgBaseUrl(ThePeriodBuyRecordActivity.this) + selectedRecord.productImg);

				intent.setClass(this, PrizeDetailActivity1.class);
				startActivity(intent);
				closeProgressDialog();
				break;
			// No data: shows the empty layout and stops every list animation.
			case -3:

				emptyLayout.setVisibility(View.VISIBLE);
				listView.aotuRefreshComplete();
				listView.stopLoadMore();
				listView.stopRefresh();
				AppUtils.Tosi(ThePeriodBuyRecordActivity.this, getResources()
						.getString(R.string.goyeah_not_data));
				break;

		}
	}

	@Override
	public void failureOperation(Object error) {
		super.failureOperation(error);
		emptyLayout.setVisibility(View.VISIBLE);
		listView.aotuRefreshComplete();
		listView.stopLoadMore();
		listView.stopRefresh();
	}

}
