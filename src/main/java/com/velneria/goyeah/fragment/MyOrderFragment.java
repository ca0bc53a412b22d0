/*
 * Shows the stored user's orders in a paged pull-to-refresh list. onRefresh and onLoadMore set
 * page and refreshMode, and loadData issues the GET with a MyOrderCallback. The callback fills the
 * shared orders list and sends refreshMode back to handleMessage, which replaces the adapter data
 * for 2 and appends for 1. initData must run before any load because it creates the HTTP client
 * that loadData uses.
 */
package com.velneria.goyeah.fragment;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import adapter.OrderListAdapter;
import com.velneria.goyeah.BaseFragment;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.MyOderObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyOrderFragment extends BaseFragment implements XListView.IXListViewListener {
	private LinearLayout notDataLayout;// 没有数据时，显示的view
	XListView listView;
	private RelativeLayout ordersLayout;
	private OrderListAdapter adapter;
	private CookieFinalHttp httpClient;
	private String url = "http://www.server.example:80/GoYeahClient/client/order/player/";
	/**
	 * Package-private so MyOrderCallback can write into it. It never holds more than one
	 * response's orders.
	 */
	List<MyOderObj> orders = new ArrayList<MyOderObj>();
	/**
	 * page is the page to request, pageCount is the server's total, and refreshMode is the what
	 * the callback sends back (1 append, 2 replace).
	 */
	int page = 1, pageCount = 1,refreshMode=1;

	@Override
	public int getContentView() {
		return R.layout.fragment_my_order;
	}

	@Override
	public void initView(View view) {
		ordersLayout = (RelativeLayout) view.findViewById(R.id.relayoutorders);
		ordersLayout
				.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		notDataLayout = (LinearLayout) view.findViewById(R.id.not_data);
		listView = (XListView) view.findViewById(R.id.orderListview);
		adapter = new OrderListAdapter(getActivity(),
				R.layout.item_my_order);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
	}

	@Override
	public void initData() {
		httpClient = new CookieFinalHttp(getActivity());
		// Starts the list's own automatic refresh rather than calling loadData directly.
		listView.aotuRefresh();
	}

	public void loadData(int stateType) {
		String userId = AppPreferences.getInstance(getActivity())
				.getString("USER_ID");
		// For example, USER_ID 42, page 2 and stateType 4 give .../order/player/42/2?stateType=4.
		String loadUrl = url + userId + "/" + page + "?stateType=" + stateType;
		Header[] headers = CommonHeaders.getHeader(getActivity());
		httpClient.get(loadUrl, headers, null,
			new MyOrderCallback(this));

	}

	/**
	 * Used by the callback for unknown statuses. It closes the progress dialog first, then sends
	 * only if the handler exists.
	 */
	void postMessage(int what, String obj) {
		closeProgressDialog();
		Message msgMsg = new Message();
		msgMsg.obj = obj;
		msgMsg.what = what;
		if (handler != null) {
			handler.sendMessage(msgMsg);
		}

	}

	@Override
	public void onRefresh() {
		refreshMode = 2;
		page = 1;
		notDataLayout.setVisibility(View.GONE);
		loadData(4);
	}

	@Override
	public void onLoadMore() {
		refreshMode = 1;
		// page is advanced before the bound check. For example, with pageCount 3 a pull on page 3
		// makes it 4, skips the request and shows the last-page toast.
		page++;
		listView.setPullLoadEnable(false, false);
		if (page <= pageCount) {
			loadData(4);
		} else {
			// getActivity returns null once the fragment is detached, so the toast is skipped
			// then.
			if (getActivity()!=null) {
				AppUtils.Tosi(getActivity(),
						getResources().getString(R.string.last_page));
			}
		}
	}

	@Override
	public void initEvent() {
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new OrderItemClickListener(this));
	}

	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// Append mode: an empty page leaves both the adapter and the empty view untouched.
			if (orders.size() > 0) {
				notDataLayout.setVisibility(View.GONE);
				adapter.getDataList().addAll(orders);
				adapter.notifyDataSetChanged();
			}
			listView.aotuRefreshComplete();
			listView.stopLoadMore();
			break;
		case 2:
			// Replace mode: the empty view is shown only when nothing came back, and the adapter
			// is rebuilt from orders either way.
			if (orders.size()==0) {
				notDataLayout.setVisibility(View.VISIBLE);
			}

			adapter.getDataList().clear();
			adapter.getDataList().addAll(orders);
			adapter.notifyDataSetChanged();
			listView.aotuRefreshComplete();
			listView.stopRefresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void failureOperation(Object obj) {
		super.failureOperation(obj);
		// The empty view appears only if nothing is displayed, so a failed load-more keeps
		// existing rows visible.
		if (adapter!=null&&adapter.getDataList().size()==0) {
			notDataLayout.setVisibility(View.VISIBLE);
		}
		listView.aotuRefreshComplete();
		listView.stopLoadMore();
		listView.stopRefresh();
	}
}
