/*
 * Shows the signed-in player's orders in a pull-to-refresh XListView, fetched one page at a time.
 * The first time the page becomes visible, it schedules an automatic refresh, or sets a flag that
 * initData acts on once the HTTP client exists. onRefresh and onLoadMore set refreshMode and
 * pageIndex, and loadData sends the request with an OrderListCallback. Results come back as
 * handler messages whose what value is the mode: 2 replaces the adapter's rows and 1 appends to
 * them. failureOperation stops every loading indicator on the list.
 */
package com.velneria.goyeah.fragment;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import adapter.MyOrderAdapter;

import com.velneria.goyeah.BaseFragment;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.MyOderObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyOrderFragment2 extends BaseFragment implements XListView.XListViewListener {
    private MyOrderAdapter adapter;
    private LinearLayout emptyView;
    private RelativeLayout rootLayout;
    XListView listView;
    private CookieFinalHttp httpClient;
    private String baseUrl = "http://www.goyeah-api.example:80/GoYeahClient/client/order/player/";
    private boolean hasLoaded;
    /**
     * Holds the orders of the most recent response; handleMessage copies it into the adapter
     * rather than sharing the list.
     */
    List<MyOderObj> orders = new ArrayList<MyOderObj>();
    /**
     * Page numbers start at 1; onRefresh resets this and onLoadMore advances it.
     */
    int pageIndex = 1;
    /**
     * Upper bound checked by onLoadMore; starts at 1, so load more only requests while pageIndex
     * stays within it.
     */
    int totalPages = 1;
    /**
     * Chooses how handleMessage applies orders: 2 replaces the adapter's rows and 1 appends to
     * them.
     */
    int refreshMode = 1;
    /**
     * Set when the page became visible before the handler existed, so initData starts the refresh
     * instead.
     */
    private boolean pendingLoad = false;

    @Override
    public int getContentView() {
        return R.layout.fragment_my_order;
    }

    @Override
    public void initView(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.relayoutorders);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
        emptyView = (LinearLayout) view.findViewById(R.id.not_data);
        listView = (XListView) view.findViewById(R.id.orderListview);
        adapter = new MyOrderAdapter(getActivity(),
                R.layout.item_my_order_yet);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
    }

    @Override
    public void initData() {
        httpClient = new CookieFinalHttp(getActivity());
        // Runs after httpClient is created, so a refresh deferred by setUserVisibleHint can reach
        // loadData.
        if (pendingLoad) {
            listView.aotuRefresh();
        }
    }

    public void loadData(int state) {
        String userId = AppPreferences
                .getInstance(getActivity()).getString(
                        "USER_ID");
        // Example: user id "42", page 3 and state 2 give baseUrl + "42/3?stateType=2"; both
        // refresh and load more pass state 2.
        String url = baseUrl + userId + "/" + pageIndex + "?stateType=" + state;
        DebugLog.D("地址" + baseUrl + userId + "/" + pageIndex + "?stateType=" + state);
        Header[] headers = CommonHeaders.getHeader(getActivity());
        httpClient.get(url, headers, null, new OrderListCallback(this));
    }

    static void showMessage(MyOrderFragment2 fragment, int what, String obj) {
        fragment.showMessage(what, obj);
    }

    /**
     * The progress dialog is closed before posting; when handler is null, the message is dropped
     * and nothing is shown.
     */
    private void showMessage(int what, String obj) {
        closeProgressDialog();
        Message message = new Message();
        message.obj = obj;
        message.what = what;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void onRefresh() {
        refreshMode = 2;
        // Refresh always restarts at page 1 and hides the empty view while reloading.
        pageIndex = 1;
        emptyView.setVisibility(View.GONE);
        loadData(2);
    }

    @Override
    public void onLoadMore() {
        refreshMode = 1;
        // The page is advanced before the bound check: with totalPages 3 and pageIndex 3, it
        // becomes 4, no request is sent, and the last-page toast appears.
        pageIndex++;
        listView.setPullLoadEnable(false, false);
        if (pageIndex <= totalPages) {
            loadData(2);
        } else {
            if (getActivity() != null)
                AppUtils.Tosi(getActivity(),
                        getResources().getString(R.string.last_page));
        }
    }

    @Override
    public void initEvent() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new OrderItemClickListener2(this));

    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // The adapter list is replaced even when orders is empty, so stale rows disappear
                // and the empty view shows.
                if (orders.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.getDataList().clear();
                adapter.getDataList().addAll(orders);
                adapter.notifyDataSetChanged();
                listView.aotuRefreshComplete();
                listView.stopRefresh();
                break;
            case 1:
                // Appending does nothing when the page came back empty, but the loading indicators
                // still stop.
                if (orders.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    adapter.getDataList().addAll(orders);
                    adapter.notifyDataSetChanged();
                }
                listView.aotuRefreshComplete();
                listView.stopLoadMore();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // hasLoaded makes the automatic refresh happen only on the first time the page becomes
        // visible for this instance.
        if (isVisibleToUser && !hasLoaded) {
            if (handler != null) {
                handler.postDelayed(new OrderAutoRefreshTask(this), 200);
            } else {
                pendingLoad = true;
            }
            hasLoaded = true;
        }
    }

    @Override
    public void failureOperation(Object info) {
        super.failureOperation(info);
        // The empty view appears on failure only when no rows are displayed, so earlier results
        // stay visible.
        if (adapter != null && adapter.getDataList().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        listView.aotuRefreshComplete();
        listView.stopLoadMore();
        listView.stopRefresh();
    }
}
