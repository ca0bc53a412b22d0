/*
 * Shows a paged list of announcing products in an XListView, where pull-to-refresh and load-more
 * both go through loadList, which requests the page number held in page. handleMessage applies
 * results: what 2 replaces the adapter's rows with dataList and what 1 appends dataList to them.
 * Case 3 counts down the leading top items, case 4 forces a reload from page 1, and codes 200 and
 * 201 open a detail screen built from bottomObj and intent. A one-second Timer and a broadcast
 * receiver are started during setup, and onDestroy releases both.
 */
package com.velneria.goyeah.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import adapter.WinnerListAdapter;

import com.velneria.goyeah.BaseFragment;
import com.velneria.goyeah.R;
import com.velneria.goyeah.activity.PrizeDetailActivity1;
import com.velneria.goyeah.activity.ProductDetailsActivity;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.SharingingBottomObj;
import com.velneria.goyeah.model.SharingingTopObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.XListView;
import com.velneria.goyeah.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.Header;

/**
 * 围观
 * 
 */
public class OnlookersFragment extends BaseFragment implements IXListViewListener {
	// 标题布局
	private RelativeLayout titleLayout;
	private RelativeLayout weiguanLayout;
	private CookieFinalHttp httpClient;

	private LinearLayout notDataLayout;

	/**
	 * Stays null until startTimer creates it; onDestroy cancels it and sets it back to null, so
	 * startTimer can create a new one later.
	 */
	private Timer timer;

	XListView listView;
	private WinnerListAdapter adapter;
	private RefreshReceiver refreshReceiver;
	private IntentFilter intentFilter;
	Long startTime;
	SharingingTopObj topObj;
	SharingingBottomObj bottomObj;

	/**
	 * Read only in handleMessage: case 1 appends it as it stands and case 2 copies it in after
	 * clearing the adapter.
	 */
	ArrayList<Object> dataList = new ArrayList<Object>();
	// 1:loadMore mode
	// 2:refresh mode
	int refreshMode = 1;
	/**
	 * One-based page number sent in the list URL; it is reset to 1 on every refresh and raised by
	 * one on each load-more.
	 */
	int page = 1;
	int pageCount = 1;
	Intent intent;
	/**
	 * Gates the per-second redraw in case 3 when no top item has expired yet.
	 */
	boolean autoRefresh = true;

	@Override
	public int getContentView() {
		return R.layout.fragment_onlookers;
	}

	@Override
	public void initView(View view) {
		weiguanLayout = (RelativeLayout) view.findViewById(R.id.relayoutweiguan);
		weiguanLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		notDataLayout = (LinearLayout) view.findViewById(R.id.not_data);

		listView = (XListView) view.findViewById(R.id.sharingListview);
		adapter = new WinnerListAdapter(getActivity(), R.layout.item_sharing);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		httpClient = new CookieFinalHttp(getActivity());
		titleLayout = (RelativeLayout) view.findViewById(R.id.sharing_rela_title);

		// The dialog stays up until a list message, a detail message or showMessage closes it.
		showProgressDialog();
		refreshReceiver = new RefreshReceiver();
		intentFilter = new IntentFilter();
		intentFilter.addAction("refresh_traveList_receiver_TIME");
		// Paired with the unregisterReceiver call in onDestroy.
		getActivity().registerReceiver(refreshReceiver, intentFilter);
	}

	@Override
	public void initData() {
		startTimer();
		listView.aotuRefresh();
	}

	@Override
	public void initEvent() {
		titleLayout.setOnClickListener(new DoubleClickRefreshListener(this));
		adapter.refreshData(new RefreshDataListener(this));
		listView.setOnScrollListener(new ScrollStateListener(this));
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new OnlookersItemClickListener(this));
	}

	@Override
	protected void handleMessage(Message msg) {
		boolean isHasTopObj = false;
		switch (msg.what) {
		case 1: // get list
			closeProgressDialog();
			// With an empty result the adapter keeps its old rows and only the load-more footer is
			// stopped.
			if (dataList.size() > 0) {
				notDataLayout.setVisibility(View.GONE);
				adapter.getDataList().addAll(dataList);
				adapter.notifyDataSetChanged();
			} else {
				listView.stopLoadMore();
			}
			listView.aotuRefreshComplete();
			listView.stopLoadMore();
			break;

		case 2:
			closeProgressDialog();
			// Clearing first means a refresh never mixes old rows with new ones.
			adapter.getDataList().clear();
			adapter.getDataList().addAll(dataList);
			adapter.notifyDataSetChanged();
			if (adapter.getDataList().size() == 0) {
				notDataLayout.setVisibility(View.VISIBLE);
				showMessage(-1, getResources().getString(R.string.goyeah_not_data));
			} else {
				notDataLayout.setVisibility(View.GONE);
			}
			listView.aotuRefreshComplete();
			listView.stopRefresh();
			break;

		case 3:
			// count down the leading top items once per second
			int length = adapter.getDataList().size();
			boolean needSetData = false;
			int index = 0;
			for (; index < length; index++) {
				if (adapter.getDataList().get(index) instanceof SharingingTopObj) {
					SharingingTopObj obj = (SharingingTopObj) adapter.getDataList().get(index);
					isHasTopObj = true;
					obj.announceTime -= 1000;
					if (obj.announceTime <= 0) {
						needSetData = true;
						break;
					}
				} else {
					break;
				}
			}

			if (needSetData && adapter.getDataList().size() > 0) {
				adapter.notifyDataSetChanged();
				// An expired top item triggers a redraw plus a CountdownThread built with this
				// fragment.
				CountdownThread t = new CountdownThread(this);
				t.start();
			} else {
				if (autoRefresh && isHasTopObj) {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 4:// 刷新列表
			refreshMode = 2;
			page = 1;
			loadList();
			break;
		case 200:
			closeProgressDialog();
			// Precondition: intent and bottomObj must be set before 200 or 201 arrives, because
			// these cases only add extras to them.
			intent.putExtra("productId", bottomObj.id);
			intent.putExtra("productTypeId", bottomObj.productTypeId);
			intent.putExtra("prizeStatus", prizeStatus);
			intent.putExtra("prizeId", bottomObj.prizedId);
			intent.putExtra("flag", bottomObj.flag);
			intent.putExtra("courierNumber", courierNumber);
			intent.putExtra("courierType", courierType);
			intent.putExtra("ticket", ticket);
			intent.putExtra("MYPRIZE_IMG", "http://" + AppUtils.getImgBaseUrl(getActivity()) + bottomObj.img);
			intent.setClass(getActivity(), PrizeDetailActivity1.class);
			startActivity(intent);
			break;

		case 201:
			closeProgressDialog();
			intent.putExtra("productId", bottomObj.id);
			intent.putExtra("productTypeId", bottomObj.productTypeId);
			intent.setClass(getActivity(), ProductDetailsActivity.class);
			startActivity(intent);
			break;
		}
	}

	String courierNumber;
	String courierType;
	String ticket;
	int prizeStatus;
	int prizeType;

	private class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("refresh_traveList_receiver_TIME".equals(intent.getAction())) {
				handler.sendEmptyMessage(4);
			}
		}

	}

	/**
	 * Closes the progress dialog first, then posts code as what and message as obj, but only while
	 * a handler exists.
	 */
	void showMessage(int code, String message) {
		closeProgressDialog();
		Message msg = new Message();
		msg.obj = message;
		msg.what = code;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	void loadPrizeDetails(String prizeId, String prizeTypeId) {
		Header[] header = null;
		header = CommonHeaders.getHeader(getActivity());
		String url = "http://www.server.example:80/GoYeahClient/client/prize/details";
		url = url + "/" + prizeId + "/" + prizeTypeId;
		httpClient.get(url, header, null, new PrizeQueryCallback(this));
	}

	@Override
	public void failureOperation(Object obj) {
		super.failureOperation(obj);
		notDataLayout.setVisibility(View.VISIBLE);
		listView.aotuRefreshComplete();
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	@Override
	public void onRefresh() {
		refreshMode = 2;
		page = 1;
		notDataLayout.setVisibility(View.GONE);
		loadList();
	}

	@Override
	public void onLoadMore() {
		refreshMode = 1;
		page++;
		// Load-more stays off while a request is pending. With pageCount 1, page becomes 2 here
		// and no request is sent.
		listView.setPullLoadEnable(false, false);
		if (page <= pageCount) {
			loadList();
		}
	}

	/**
	 * Creates httpClient on demand in case it is still null.
	 */
	final void loadList() {
		Header[] header = null;
		String url = "http://www.server.example:80/GoYeahClient/product/announcing/" + page;
		if (httpClient == null) {
			httpClient = new CookieFinalHttp(getActivity());
		}
		header = CommonHeaders.getHeader(getActivity());
		httpClient.get(url, header, null, new OnlookersListCallback(this));
	}

	/**
	 * The synchronized null check keeps repeated calls from scheduling a second 1000 ms task while
	 * one is running. The first run starts with no delay.
	 */
	private synchronized void startTimer() {
		if (timer == null) {
			timer = new Timer();
			RefreshTimerTask timerTask = new RefreshTimerTask(this);
			timer.schedule(timerTask, 0, 1000);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (refreshReceiver != null) {
			getActivity().unregisterReceiver(refreshReceiver);
		}
	}

}
