/*
 * Shows a paged list of transfer records fetched from the server and keeps it in step with
 * broadcasts that remove single records. initView builds the list and adapter and sends the first
 * request, initData registers the broadcast receiver, and initEvent wires the list listeners.
 * Every request goes through requestPrizeList with the current page; CessionListCallback fills
 * cessions and posts a handler message whose what is the current loadMode. handleMessage then
 * appends (1) or replaces (2 and 5) the adapter's data. The fields page, totalPages, loadMode and
 * cessions are shared with and written by that callback.
 */
package com.velneria.goyeah.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import adapter.CessionListAdapter;

import com.velneria.goyeah.BaseFragment;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.CessionObj;
import com.velneria.goyeah.util.AppConfig;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.TimeUtil;
import com.velneria.goyeah.view.XListView;
import com.velneria.goyeah.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

/**
 * 转让列表
 * 
 */
public class CessionFragment extends BaseFragment implements
		IXListViewListener {

	XListView cessionList;// 转让列表
	private CessionListAdapter cessionAdapter;
	// 存放jason处理过的列表数据，稍后拷贝到dataList
	ArrayList<CessionObj> cessions = new ArrayList<CessionObj>();
	boolean loading;// 是否正在加载数据
	/**
	 * Created in initView and again lazily in requestPrizeList if still null.
	 */
	private CookieFinalHttp httpClient;
	private LinearLayout notDataView;
	/**
	 * Registered in initData against the host activity and unregistered in onDestroy.
	 */
	private CessionUpdateReceiver receiver;
	private IntentFilter receiverFilter;
	/**
	 * 加载模式，1为在最后加载更多（触发onLoadMore方法），2为 刷新（触发OnRfresh方法），5为外部触发
	 */
	int loadMode = 2;
	/**
	 * One-based page number, appended to the request URL; set back to 1 by every refresh.
	 */
	int page = 1;
	/**
	 * Page count from the last successful response; it starts at 1 until a response arrives.
	 */
	int totalPages = 1;
	/**
	 * Taken when the fragment object is built and shown as the list's refresh-time label.
	 */
	private Long lastRefreshTime = System.currentTimeMillis();
	// 是否自动刷新数据，仅在滑动到此界面时自动加载一次
	private boolean autoRefreshPending = true;

	/**
	 * The response is routed by loadMode as it stands when the answer arrives, not when the
	 * request was sent.
	 */
	private void requestPrizeList() {
		String request_url = "http://app-server.example:80/GoYeahClient/client/prize/list/"
				+ page;
		if (httpClient == null) {
			httpClient = new CookieFinalHttp(getActivity());
		}
		Header[] headers = CommonHeaders.getHeader(getActivity());
		httpClient.get(request_url, headers, null, new CessionListCallback(this));
	}

	/**
	 * 发送一个信息给handler
	 * 
	 * @param message
	 *            信息内容
	 */
	void sendResultMessage(int actionType, String message) {
		// The dialog is closed before the message is posted, so the error paths in the callback
		// also close it.
		closeProgressDialog();
		Message msg = new Message();
		msg.obj = message;
		msg.what = actionType;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * 刷新列表
	 */
	@Override
	public void onRefresh() {
		loadMode = 2;
		page = 1;
		// Hides the empty view up front; handleMessage shows it again if the refreshed page is
		// empty.
		notDataView.setVisibility(View.GONE);
		// Re-enables load-more only when more than one page is known; with totalPages 1 the
		// earlier disabled state stays.
		if (page != totalPages) {
			cessionList.setPullLoadEnable(true);
		}
		requestPrizeList();
	}

	/**
	 * 触发翻页
	 * 
	 */
	@Override
	public void onLoadMore() {
		loadMode = 1;
		// The page is advanced before the request; failureOperation steps it back if the request
		// fails. Example: totalPages 3 and page 3 gives 4, which is past the end, so the toast
		// shows and load-more is turned off.
		page++;
		if (page <= totalPages) {
			requestPrizeList();
		} else {
			AppUtils.Tosi(getActivity(), "最后一页了");
			cessionList.stopLoadMore();
			cessionList.setPullLoadEnable(false);
		}
	}

	/**
	 * 首次对用户可见时自动刷新一次
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs once: the flag is cleared before the refresh starts, so later visibility changes do
		// not reload.
		if (isVisibleToUser && autoRefreshPending) {
			autoRefreshPending = false;
			loadMode = 2;
			page = 1;
			cessionList.aotuRefresh();
		}
	}

	/**
	 * 从列表中移除指定的转让记录并更新列表
	 * 
	 * @param trId
	 */
	public void updateList(String trId) {
		// Edits the adapter's own list so that notifyDataSetChanged sees the removal.
		List<CessionObj> dataList = cessionAdapter.getDataList();
		for (Iterator<CessionObj> iterator = dataList.iterator(); iterator
				.hasNext();) {
			CessionObj object = iterator.next();
			// Only the first record with a matching id is removed.
			if (object.id.equals(trId)) {
				iterator.remove();
				break;
			}
		}
		cessionAdapter.notifyDataSetChanged();
		// Shows the empty view once the last record is gone.
		if (dataList.size() <= 0) {
			notDataView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check and reset keep a second onDestroy from unregistering twice.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	public void onResumeDate() {
		// Mode 5 reloads from page 1, and the result replaces the adapter data.
		loadMode = 5;
		page = 1;
		// Same load-more rule as onRefresh: re-enabled only when more than one page is known.
		if (page != totalPages) {
			cessionList.setPullLoadEnable(true);
		}
		requestPrizeList();
	}

	class CessionUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is handled; its trId extra names the record to drop.
			if ("UPDATE_CESSLIST_RECEIVER".equals(intent.getAction())) {
				updateList(intent.getStringExtra("trId"));
			}
		}
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_hell_cession;
	}

	@Override
	public void initView(View v) {
		notDataView = (LinearLayout) v.findViewById(R.id.not_data);
		cessionList = (XListView) v.findViewById(R.id.xListView);
		cessionList.setPullLoadEnable(true);
		cessionAdapter = new CessionListAdapter(getActivity());
		cessionList.setAdapter(cessionAdapter);
		cessionList.setRefreshTime(TimeUtil.getStrTime(lastRefreshTime,
				AppConfig.DATE_TIME_PATTERN));
		// Replaces any client made earlier; the first request then runs with the default loadMode
		// 2, so its result replaces the list.
		httpClient = new CookieFinalHttp(getActivity());
		requestPrizeList();
	}

	@Override
	public void initData() {
		// 动态注册广播接收者
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("UPDATE_CESSLIST_RECEIVER");
		receiver = new CessionUpdateReceiver();
		getActivity().registerReceiver(receiver, receiverFilter);
	}

	@Override
	public void initEvent() {
		cessionList.setXListViewListener(this);
		cessionList.setOnItemClickListener(new CessionItemClickListener(this));
	}

	// 获取数据发上UI上操作
	@Override
	protected void handleMessage(Message msg) {
		// msg.what is the loadMode that the callback read on success.
		switch (msg.what) {
		// 加载下一页
		case 1:
			// Load-more appends the new page; an empty page shows the empty view, turns off
			// load-more and tells the user it is the last page.
			if (cessions.size() > 0) {
				notDataView.setVisibility(View.GONE);
				// 把数据拷贝到cessionlist
				cessionAdapter.getDataList().addAll(cessions);
				cessionAdapter.notifyDataSetChanged();
			} else {
				notDataView.setVisibility(View.VISIBLE);
				cessionList.stopLoadMore();
				cessionList.setPullLoadEnable(false);
				AppUtils.Tosi(getActivity(), getResources().getString(
						R.string.goyeah_last_page));
			}
			cessionList.aotuRefreshComplete();
			cessionList.stopLoadMore();
			break;
		// 刷新数据
		case 2:
			// Refresh replaces the adapter contents with the new first page and stops both refresh
			// indicators.
			cessionAdapter.getDataList().clear();
			// 把数据拷贝到cessionlist
			cessionAdapter.getDataList().addAll(cessions);
			cessionAdapter.notifyDataSetChanged();
			cessionList.aotuRefreshComplete();
			cessionList.stopRefresh();

			if (cessions.size() <= 0) {
				notDataView.setVisibility(View.VISIBLE);
			}
			break;
		// 外部触发的刷新
		case 5:
			// Externally triggered reload replaces the data but leaves the list's refresh and
			// load-more indicators untouched.
			cessionAdapter.getDataList().clear();
			// 把数据拷贝到cessionlist
			cessionAdapter.getDataList().addAll(cessions);
			cessionAdapter.notifyDataSetChanged();
			break;
		}

	}

	@Override
	public void failureOperation(Object msg) {
		super.failureOperation(msg);
		// Undoes the increment made in onLoadMore, so the next load-more asks for the same page
		// again. Example: page 3 fails and drops back to 2, so the next request is for 3. A
		// refresh failure keeps page 1.
		if (loadMode == 1 && page > 1) {
			page--;
		}
		notDataView.setVisibility(View.VISIBLE);
		cessionList.aotuRefreshComplete();
		cessionList.stopLoadMore();
		cessionList.stopRefresh();
	}

}
