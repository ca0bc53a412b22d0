/*
 * Shows the signed-in user's unpaid orders in a pull-to-refresh list, lets the user tick orders
 * and sends the ticked ones to ConfirmPayActivity. Loading starts the first time the page becomes
 * visible: setUserVisibleHint posts a RefreshRunnable, or, if the handler does not exist yet, sets
 * refreshPending so that initData starts the refresh. loadData requests one page through
 * UnpaidOrderCallback, and handleMessage case 2 replaces the shown list with loadedOrders while
 * case 1 appends them. Ticks are kept both in each MyOderObj and in the adapter's selection map,
 * and message 8 recomputes the count and sum shown at the bottom.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import adapter.OrderAdapter;

import com.velneria.goyeah.BaseFragment;
import com.velneria.goyeah.R;
import com.velneria.goyeah.activity.ConfirmPayActivity;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.MyOderObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontTextView;
import com.velneria.goyeah.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单 -- 待付款Fragment
 * 
 */
public class MyOrderNoPayFragment extends BaseFragment implements
		View.OnClickListener, XListView.XListViewListener {

	private RelativeLayout rootLayout;
	private LinearLayout emptyLayout;
	XListView listView;
	private RelativeLayout accountsLayout;
	private CheckBox selectAllBox;
	private FontTextView totalNumberView;
	private FontTextView totalPriceView;
	private FontTextView totalPayView;

	/**
	 * Base URL, to which loadData appends the user id, the page number and a stateType query.
	 */
	private String orderUrl = "http://orders.example:80/GoYeahClient/client/order/player/";
	/**
	 * Holds the orders most recently received; handleMessage copies them into orders, the list the
	 * adapter displays.
	 */
	List<MyOderObj> loadedOrders = new ArrayList<MyOderObj>();
	private CookieFinalHttp httpClient;
	/**
	 * Set the first time the page becomes visible, so loading is triggered only once.
	 */
	private boolean dataLoaded;
	private int selectedCount;
	private int selectedPrice;
	/**
	 * currentPage is 1-based, and onLoadMore compares it with totalPages.
	 */
	int currentPage = 1;
	int totalPages = 1;
	private List<MyOderObj> orders = new ArrayList<MyOderObj>();
	/**
	 * Set when the page becomes visible before the handler exists; initData then starts the
	 * refresh.
	 */
	private boolean refreshPending = false;
	private OrderAdapter adapter;

	@Override
	public int getContentView() {
		return R.layout.fragment_my_order_nopay;
	}

	@Override
	public void initView(View parentView) {
		rootLayout = (RelativeLayout) parentView
				.findViewById(R.id.relayoutrodernopay);
		rootLayout.setBackgroundColor(getResources().getColor(
				R.color.goyeah_bg));
		emptyLayout = (LinearLayout) parentView.findViewById(R.id.not_data);
		listView = (XListView) parentView.findViewById(R.id.nopay_Listview);
		accountsLayout = (RelativeLayout) parentView
				.findViewById(R.id.nopay_accounts);
		selectAllBox = (CheckBox) parentView.findViewById(R.id.nopay_check);
		totalNumberView = (FontTextView) parentView
				.findViewById(R.id.nopay_total_number);
		totalPriceView = (FontTextView) parentView
				.findViewById(R.id.nopay_total_price);
		totalPayView = (FontTextView) parentView
				.findViewById(R.id.nopay_total_pay);
		adapter = new OrderAdapter(getActivity(), orders, handler);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
	}

	@Override
	public void initData() {
		// loadData does nothing until this client exists.
		httpClient = new CookieFinalHttp(getActivity());
		if (refreshPending) {
			Log.i("devlog", "Result==我执行了么--------------99 ");
			listView.aotuRefresh();
		}
	}

	@Override
	public void initEvent() {
		selectAllBox.setOnClickListener(this);
		totalPayView.setOnClickListener(this);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new OrderItemClickListener3(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.nopay_check:
			// Select-all writes the same flag to every order and to the adapter map at the same
			// index, then message 8 recomputes the totals.
			if (selectAllBox.isChecked()) {
				for (int i = 0; i < orders.size(); i++) {
					orders.get(i).setCheckBox(true);
					adapter.getOrderSelected().put(i, true);
				}
			} else {
				for (int i = 0; i < orders.size(); i++) {
					orders.get(i).setCheckBox(false);
					adapter.getOrderSelected().put(i, false);
				}
			}
			handler.sendEmptyMessage(8);
			adapter.notifyDataSetChanged();
			break;
		case R.id.nopay_total_pay:
			List<MyOderObj> dataitem = new ArrayList<MyOderObj>();
			StringBuilder TotalTitle = new StringBuilder();
			StringBuilder TotalQiShu = new StringBuilder();
			StringBuilder TotalNumber = new StringBuilder();
			int haschcek = 0;
			dataitem.clear();
			// Each ticked order adds its id to dataitem and its title, periodical and orderNum to
			// comma-terminated strings, e.g. titles A and B give "A,B,".
			for (int i = 0; i < orders.size(); i++) {
				if (orders.get(i).isCheckBox()) {
					haschcek = haschcek + 1;
					MyOderObj data = new MyOderObj();
					data.setOrderId(orders.get(i).getOrderId());
					TotalTitle.append(orders.get(i).getTitle()+",");
					TotalQiShu.append(orders.get(i).getPeriodical()+",");
					TotalNumber.append(orders.get(i).getOrderNum()+",");
					dataitem.add(data);
				}
			}// 将所有都要传递的数据进行拼接
			// With nothing ticked, only a toast is shown.
			if (haschcek == 0) {
				AppUtils.Tosi(getActivity(), "请选择要付款的订单");
			} else {
				String productString = getTotalCountorders(dataitem);
				Bundle bundle = new Bundle();
				// The totals are read back from the views that message 8 last filled.
				bundle.putString("TOTALNUM",
						totalNumberView.getText().toString().trim()); // 提交的产品数
				bundle.putString("TOTALPRICE",
						totalPriceView.getText().toString().trim()); // 总计的钱数
				bundle.putString("TOTALDATA", productString); // 订单ID列表
				bundle.putString("TITLE", TotalTitle.toString());//名字
				bundle.putString("QISHU", TotalQiShu.toString());//期数
				bundle.putString("NUMBER", TotalNumber.toString());//数量
				Intent it = new Intent();
				it.setClass(getActivity(), ConfirmPayActivity.class);
				// All the values travel in one Bundle under the SHOPCARBUYING extra.
				it.putExtra("SHOPCARBUYING", bundle);
				it.putExtra("SHOPCAR", 2);// 判断从哪个fragement进去的
				startActivityForResult(it, 101);
			}
			break;
		}
	}

	/**
	 * 将选中订单的ID拼成JSON数组字符串
	 */
	private String getTotalCountorders(List<MyOderObj> selectedItems) {
		// Builds one object per order, so ids a and b give [{"orderId":"a"},{"orderId":"b"}]; only
		// the array is returned.
		JSONArray shoppingcarsArry = new JSONArray();
		JSONObject itemDate = new JSONObject();
		for (int i = 0; i < selectedItems.size(); i++) {
			JSONObject cParamObject = new JSONObject();
			try {
				cParamObject.put("orderId", selectedItems.get(i).getOrderId());
				shoppingcarsArry.put(cParamObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				itemDate.put("orderId", shoppingcarsArry);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return shoppingcarsArry.toString();
	}

	/**
	 * 加载数据
	 */
	public void loadData(int num,int NotYetState) {
		// Returns without a request when the fragment is detached, or before initData has created
		// the client.
		if (getActivity() == null || httpClient == null) {
			return;
		}
		// For example, user id 42, page 1 and num 3 add 42/1?stateType=3 to the base URL.
		String url=orderUrl+AppPreferences.getInstance(getActivity()).getString("USER_ID")
		+"/"+currentPage+"?stateType="+num;
		Header[] headers =CommonHeaders.getHeader(getActivity());
		// NotYetState is handed to the callback; onRefresh passes 2 and onLoadMore passes 1.
		httpClient.get(url, headers, null, new UnpaidOrderCallback(this,NotYetState));
	}

	void postResult(int what, String content) {
		// Closes the progress dialog, then sends content as obj under the given what; nothing is
		// sent if the handler is gone.
		closeProgressDialog();
		Message msg = new Message();
		msg.obj = content;
		msg.what = what;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 1 and hides the empty view before loading.
		currentPage = 1;
		emptyLayout.setVisibility(View.GONE);
		loadData(3,2);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the check, so with totalPages 1 the first load-more sets it
		// to 2 and shows the last_page toast instead of loading.
		currentPage = currentPage + 1;
		listView.setPullLoadEnable(false, false);
		if (currentPage <= totalPages) {
			loadData(3,1);
		} else {
			if (getActivity() != null) {
				AppUtils.Tosi(getActivity(), getResources().getString(R.string.last_page));
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// Case 1 appends loadedOrders to the shown list and unticks select-all; an empty page adds
		// nothing but still stops the loading indicators.
		case 1:
			emptyLayout.setVisibility(View.GONE);
			accountsLayout.setVisibility(View.VISIBLE);
			if (loadedOrders.size() > 0) {
				orders.addAll(loadedOrders);
				selectAllBox.setChecked(false);
				adapter.notifyDataSetChanged();
			}
			listView.aotuRefreshComplete();
			listView.stopLoadMore();
			break;
		// Case 2 replaces the list, shows the empty view when the page is empty, unticks every
		// order and resets both totals to 0.
		case 2:
			orders.clear();
			if (0 == loadedOrders.size()) {
				emptyLayout.setVisibility(View.VISIBLE);
				accountsLayout.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				accountsLayout.setVisibility(View.VISIBLE);
			}
			orders.addAll(loadedOrders);
			for (int i = 0; i < orders.size(); i++) {
				orders.get(i).setCheckBox(false);
			}
			// Clears the adapter map for positions 0 to 199, whatever the list size.
			for(int i=0;i<200;i++){
				adapter.getOrderSelected().put(i, false);
			}
			adapter.notifyDataSetChanged();
			totalNumberView.setText("0");
			totalPriceView.setText("0");
			listView.aotuRefreshComplete();
			listView.stopRefresh();
			break;
		case 8: // 选择
			// Recounts from the orders' own flags: two ticked orders with orderNum 3 and 5 give
			// count 2 and sum 8. An empty list gives 0 == 0, so select-all is ticked.
			selectedCount = 0;
			selectedPrice = 0;
			for (int i = 0; i < orders.size(); i++) {
				if (orders.get(i).isCheckBox()) {
					selectedCount = selectedCount + 1;
					selectedPrice = selectedPrice + orders.get(i).orderNum;
				}
			}
			if (selectedCount == orders.size()) {
				selectAllBox.setChecked(true);
			} else {
				selectAllBox.setChecked(false);
			}
			totalNumberView.setText(selectedCount + "");
			totalPriceView.setText(selectedPrice + "");
			break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only the first visible call does anything; RefreshRunnable runs on the handler after 200
		// ms.
		if (isVisibleToUser) {
			if (!dataLoaded) {
				if (handler != null) {
					handler.postDelayed(new RefreshRunnable(this), 200);
				} else {
					refreshPending = true;
				}
				dataLoaded = true;
			}
		}
	}

	@Override
	public void failureOperation(Object t) {
		super.failureOperation(t);
		// The empty view is shown only if nothing is listed yet; the list indicators are stopped
		// in every case.
		if (adapter != null && orders.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			accountsLayout.setVisibility(View.GONE);
		}
		listView.aotuRefreshComplete();
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	
}
