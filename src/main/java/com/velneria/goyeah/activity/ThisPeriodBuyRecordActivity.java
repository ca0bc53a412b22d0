/*
 * Shows a product's purchase records as a paged, pull-to-refresh list. onRefresh and onLoadMore
 * set loadType and currentPage, then loadBuyLogs requests that page with
 * ThisPeriodBuyRecordCallback. handleMessage then reads the shared records and totalPages fields.
 * Message 2 replaces the adapter's list, message 1 appends to it, and 205 or failureOperation only
 * stops the list's indicators and may show the empty view. currentPage must be set before the
 * request, because the URL is built from it.
 */
package com.velneria.goyeah.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.LuckyBuyAdapter;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.BuyRecordObj;
import com.velneria.goyeah.model.ProductObj;
import com.velneria.goyeah.util.AppConfig;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.TimeUtil;
import com.velneria.goyeah.view.XListView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 项目名称：GoYeah
 * 功能描述：(商品详情参与记录界面)
 */
public class ThisPeriodBuyRecordActivity extends IBaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private LuckyBuyAdapter adapter;
    private ImageView backButton;
    private TextView titleView;
    private CookieFinalHttp httpClient;
    private ProductObj product;// 商品对象
    /**
     * Package-visible, as are records, loadType, currentPage and totalPages, so the callback that
     * receives this activity can reach them.
     */
    XListView recordList;
    ArrayList<BuyRecordObj> records = new ArrayList<BuyRecordObj>();// 记录列表
    int loadType = 1;// 加载记录类型 1：翻页加载 2：刷新加载
    int currentPage = 1;// 当前页数
    int totalPages = 1;// 总页数
    private RelativeLayout topLayout;// 顶部
    private Long lastClickTime;// 上回点击时间
    private Long lastRefreshTime = System.currentTimeMillis();// 上回刷新时间
    private RelativeLayout rootLayout;
    private LinearLayout noDataLayout;//没有数据
    boolean isLoadingMore;

    @Override
    public int getContentView() {
        return R.layout.activity_buy_record;
    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.relyoutbuys);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
        topLayout = (RelativeLayout) this.findViewById(R.id.top_rela);
        noDataLayout = (LinearLayout) findViewById(R.id.not_data);
        recordList = (XListView) this.findViewById(R.id.buy_record_lv);
        // Load-more starts disabled and only the refresh path loads data here. onLoadMore also
        // disables it again before each page request.
        recordList.setPullLoadEnable(false);
        //自定义加载
        adapter = new LuckyBuyAdapter(ThisPeriodBuyRecordActivity.this, R.layout.item_buy_record_this_period);
        recordList.setAdapter(adapter);
        // 设置刷新时间
        String refreshTimeStr = TimeUtil.getStrTime(lastRefreshTime, AppConfig.DATE_TIME_PATTERN);
        recordList.setRefreshTime(refreshTimeStr);
        backButton = (ImageView) this.findViewById(R.id.back);
        titleView = (TextView) this.findViewById(R.id.buy_record_title);
        titleView.setText(getResources().getString(R.string.product_buy_record));
        httpClient = new CookieFinalHttp(ThisPeriodBuyRecordActivity.this);
        // The product must be present before any load, because loadBuyLogs reads product.productId
        // to build the URL.
        product = (ProductObj) getIntent().getSerializableExtra("SPECIAL_PRO_OBJ");
    }

    @Override
    public void initData() {
        // No request is sent here directly. Page loads go out only from onRefresh and onLoadMore.
        recordList.aotuRefresh();
    }

    /**
     * 获取本商品的参与记录
     */
    private void loadBuyLogs() {
        // The path ends with the product id and the 1-based page number, so the current page must
        // already be updated when this runs.
        String path = "http://www.travelshop.example:80/GoYeahClient/client/order/buylogs/" + product.productId + "/" + currentPage;
        // 获取请求的头
        Header[] header = CommonHeaders.getHeader(ThisPeriodBuyRecordActivity.this);
        httpClient.get(path, header, null, new ThisPeriodBuyRecordCallback(this));
    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(this);
        recordList.setXListViewListener(this);
        topLayout.setOnClickListener(this);
        //每条listvier item 的点击事件
        recordList.setOnItemClickListener(new ThisPeriodBuyRecordItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_rela:
                // A double tap on the title bar refreshes. The first tap only records its time. A
                // second tap 200 ms later gives 200 < 300, which triggers the refresh, while a gap
                // of 400 ms just resets the timer.
                if (lastClickTime != null && System.currentTimeMillis() - lastClickTime < 300) {
                    recordList.aotuRefresh();
                }
                lastClickTime = System.currentTimeMillis();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        loadType = 2;
        // A refresh always restarts from page 1, and handleMessage case 2 then replaces the whole
        // list rather than appending.
        currentPage = 1;
        noDataLayout.setVisibility(View.GONE);
        loadBuyLogs();
        // The shown refresh time is the moment the request was sent, not when it completed.
        lastRefreshTime = System.currentTimeMillis();
        String refreshTimeStr = TimeUtil.getStrTime(lastRefreshTime, AppConfig.DATE_TIME_PATTERN);
        recordList.setRefreshTime(refreshTimeStr);

    }

    @Override
    public void onLoadMore() {
        loadType = 1;
        // The page is advanced before the bound check. With currentPage 3 and totalPages 3 it
        // becomes 4, so no request is sent.
        currentPage++;
        recordList.setPullLoadEnable(false, false);
        if (currentPage <= totalPages) {
            loadBuyLogs();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (records.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    // If a page beyond totalPages arrives, it is not appended and the last-page
                    // toast is shown instead.
                    if (currentPage <= totalPages) {
                        adapter.getDataList().addAll(records);
                        adapter.notifyDataSetChanged();
                    } else {
                        AppUtils.Tosi(ThisPeriodBuyRecordActivity.this, getResources().getString(R.string.last_page));
                    }
                } else {
                    // An empty page means paging has run out.
                    recordList.stopLoadMore();
                    AppUtils.Tosi(ThisPeriodBuyRecordActivity.this, getResources().getString(R.string.goyeah_last_page));
                }
                recordList.aotuRefreshComplete();
                recordList.stopLoadMore();
                break;
            case 2:
                if (records.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // A refresh result replaces the adapter data, so old pages are dropped even when
                // the new result is empty.
                adapter.getDataList().clear();
                adapter.getDataList().addAll(records);
                adapter.notifyDataSetChanged();

                recordList.aotuRefreshComplete();
                recordList.stopRefresh();
                break;
            case 205://数据异常
                // On a data error, the empty view is shown only if nothing was already listed, so
                // records loaded earlier stay visible.
                if (adapter.getDataList().size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                recordList.aotuRefreshComplete();
                recordList.stopLoadMore();
                recordList.stopRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void failureOperation(Object message) {
        super.failureOperation(message);
        // After the base failure handling, every indicator is stopped so the list does not stay
        // spinning. currentPage is left as it was.
        noDataLayout.setVisibility(View.VISIBLE);
        recordList.aotuRefreshComplete();
        recordList.stopLoadMore();
        recordList.stopRefresh();
    }


}
