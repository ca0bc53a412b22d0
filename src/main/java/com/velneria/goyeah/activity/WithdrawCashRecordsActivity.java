/*
 * Lists the logged-in user's cash-withdrawal history as a paged, pull-to-refresh list. onRefresh
 * and onLoadMore set loadType and currentPage, then loadWithdrawRecords requests that page for the
 * stored USER_ID with WithdrawCashRecordsCallback. handleMessage case 2 replaces the list and case
 * 1 appends to it. Both read the package-visible records and totalPages. failureOperation rolls
 * back a failed page advance so the same page can be retried.
 */
package com.velneria.goyeah.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import adapter.WithdrawRecordAdapter;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.WithdrawCashRecordsObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.XListView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 项目名称：GoYeah
 * 功能描述：（提现记录界面）
 */
public class WithdrawCashRecordsActivity extends IBaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private ImageView backButton;
    private LinearLayout noDataLayout;
    private WithdrawRecordAdapter adapter;
    XListView recordList;
    ArrayList<WithdrawCashRecordsObj> records = new ArrayList<WithdrawCashRecordsObj>(); //提现记录列表
    int loadType = 1;// 加载记录类型 1：翻页加载 2：刷新加载
    int currentPage = 1;// 当前页数
    int totalPages = 1;// 提现记录总页数
    private CookieFinalHttp httpClient;
    boolean isEmptyShown;

    @Override
    public int getContentView() {
        return R.layout.activity_withdraw_cash_records;
    }

    @Override
    public void initView() {
        backButton = (ImageView) this.findViewById(R.id.back);
        recordList = (XListView) this.findViewById(R.id.my_withdraw_lv);
        noDataLayout = (LinearLayout) this.findViewById(R.id.not_data);
        // Unlike the purchase-record screen, load-more starts enabled here. It is switched off
        // once paging runs out.
        recordList.setPullLoadEnable(true);
        adapter = new WithdrawRecordAdapter(WithdrawCashRecordsActivity.this);
        recordList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        httpClient = new CookieFinalHttp(this);
        recordList.aotuRefresh();
    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(this);
        recordList.setXListViewListener(this);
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
        loadType = 2;
        currentPage = 1;
        noDataLayout.setVisibility(View.GONE);
        // Load-more is re-enabled only when there is more than one page. With totalPages 3 it is
        // enabled again, and with totalPages 1 it is left as it was.
        if (currentPage != totalPages) {
            recordList.setPullLoadEnable(true);
        }
        loadWithdrawRecords();
    }

    @Override
    public void onLoadMore() {
        loadType = 1;
        currentPage++;
        // The page advances before the check. Going from page 3 with totalPages 3 gives 4, so no
        // request is sent, the footer stops and load-more is turned off.
        if (currentPage <= totalPages) {
            loadWithdrawRecords();
        } else {
            AppUtils.Tosi(this, "最后一页了");
            recordList.stopLoadMore();
            recordList.setPullLoadEnable(false);
        }

    }

    /**
     * 加载提现记录
     */
    private void loadWithdrawRecords() {
        // The path ends with the stored user id and the 1-based page number.
        String path = "http://www.travelshop.example:80/GoYeahClient/client/apply/history/" + AppPreferences.getInstance(this).getString("USER_ID") + "/" + currentPage;
        // The client is created lazily in case a load starts before initData has built it.
        if (httpClient == null) {
            httpClient = new CookieFinalHttp(this);
        }
        Header[] header = CommonHeaders.getHeader(WithdrawCashRecordsActivity.this);
        httpClient.get(path, header, null, new WithdrawCashRecordsCallback(this));
    }

    /**
     * Closes the progress dialog and posts a message with what set to i and obj set to res.
     * Nothing is posted when there is no handler.
     */
    private void sendResultMessage(int i, String res) {
        closeProgressDialog();
        Message msg = new Message();
        msg.obj = res;
        msg.what = i;
        if (handler != null)
            handler.sendMessage(msg);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (records.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    adapter.getDataList().addAll(records);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page shows the empty view and ends paging, even when earlier pages
                    // are already listed.
                    noDataLayout.setVisibility(View.VISIBLE);
                    recordList.setPullLoadEnable(false);
                    AppUtils.Tosi(WithdrawCashRecordsActivity.this, getResources().getString(R.string.goyeah_last_page));
                }
                recordList.aotuRefreshComplete();
                recordList.stopLoadMore();
                break;
           
            case 2:
            	// A refresh replaces the whole list, so earlier pages are dropped.
            	adapter.getDataList().clear();
            	adapter.getDataList().addAll(records);
                adapter.notifyDataSetChanged();
                recordList.aotuRefreshComplete();
                recordList.stopRefresh();
                if (records.size() <= 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void failureOperation(Object message) {
        super.failureOperation(message);
        // Only a failed page load is rolled back. If loading page 3 fails, currentPage returns to
        // 2, so the next pull-up asks for page 3 again. A refresh is already on page 1 and stays
        // there.
        if (loadType == 1 && currentPage > 1) {
            currentPage--;
        }
        noDataLayout.setVisibility(View.VISIBLE);
        recordList.aotuRefreshComplete();
        recordList.stopLoadMore();
        recordList.stopRefresh();
    }

}
