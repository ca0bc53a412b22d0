/*
 * Shows how a product's winning number is worked out and lists the purchase records behind it,
 * page by page. initView reads the product and lucky number from the launching intent and fills in
 * the total, the price, and the quotient and remainder. initData starts an auto refresh. onRefresh
 * and onLoadMore set requestMode and currentPage, then call loadCalculationLogs, which posts to
 * the server with CalculateDetailCallback. handleMessage then uses the shared records, maxPage and
 * totalCount fields: what 2 replaces the list and what 1 appends to it. failureOperation resets
 * the loading indicators.
 */
package com.velneria.goyeah.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import adapter.CalculateDetailAdapter;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.CalculateDeatilObj;
import com.velneria.goyeah.model.ProductObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.StringUtil;
import com.velneria.goyeah.view.FontTextView;
import com.velneria.goyeah.view.XListView;

import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;

public class CalcalateDeatilActivity extends IBaseActivity implements View.OnClickListener, XListView.XListViewListener {

    /**
     * rootLayout only gets its background colour here; the other two layouts are the click target
     * for the title bar and the result block that is revealed after a refresh.
     */
    private RelativeLayout topLayout, resultLayout,rootLayout;//resultLayout 是计算结果的部分
    private LinearLayout detailLayout;
    private LinearLayout emptyView;
    private ImageView backButton;
    private CookieFinalHttp apiClient;
    private FontTextView totalNumText, totalPriceText, numberResultText, resultText, lastTimeText, lastCountText, remainderText;
    private AjaxParams requestParams;
    ArrayList<CalculateDeatilObj> records = new ArrayList<CalculateDeatilObj>();
    XListView recordList;
    private CalculateDetailAdapter adapter;
    /**
     * requestMode is 2 for a refresh from page 1 and 1 for a load-more request; currentPage is the
     * page sent in the next request, and maxPage bounds how far load-more may go.
     */
    int requestMode = 1, currentPage = 1, maxPage = 1, totalCount;
    /**
     * This is a boxed Long so that null can mean the title bar has not been tapped yet.
     */
    private Long lastClickTime;
    ProductObj product;
    private long luckyNumber;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_rela:
                // Two taps on the title bar less than 300 ms apart start an auto refresh. For
                // example, taps at 1000 and 1250 ms trigger one, while taps at 1000 and 1400 ms do
                // not.
                if (lastClickTime != null && System.currentTimeMillis() - lastClickTime < 300) {
                    recordList.aotuRefresh();
                }
                // The time is recorded on every tap, so each tap is measured against the one just
                // before it.
                lastClickTime = System.currentTimeMillis();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        requestMode = 2;
        // A refresh always starts again from page 1, and the empty view is hidden while it loads.
        currentPage = 1;
        emptyView.setVisibility(View.GONE);
        loadCalculationLogs();
    }

    @Override
    public void onLoadMore() {
        requestMode = 1;
        // The page number is raised before it is checked. Once it passes maxPage, no request is
        // sent, and load-more stays turned off by the call below.
        currentPage++;
        recordList.setPullLoadEnable(false, false);
        if (currentPage <= maxPage) {
            loadCalculationLogs();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_calcalate_deatil;
    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.relaycalcate);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
        apiClient = new CookieFinalHttp(this);
        product = (ProductObj) getIntent().getSerializableExtra("SPECIAL_PRO_OBJ");
        luckyNumber = getIntent().getLongExtra("luckerNumber", 0);
        topLayout = (RelativeLayout) findViewById(R.id.top_rela);
        resultLayout = (RelativeLayout) findViewById(R.id.result);
        totalNumText = (FontTextView) findViewById(R.id.totalNum);
        totalPriceText = (FontTextView) findViewById(R.id.total_price);
        numberResultText = (FontTextView) findViewById(R.id.number_result);
        resultText = (FontTextView) findViewById(R.id.jieguo);
        remainderText = (FontTextView) findViewById(R.id.calcate_yushu);

        // 总参与次数
        totalNumText.setText(product.totalResult + "");
        // 单价
        totalPriceText.setText(product.price + "");

        // This guard avoids a division by zero. For example, totalResult 1000 and price 3 display
        // "= 333 余 1" with remainder 1.
        if (product.price != 0) {
            // 计算结果的商
            long quotient = product.totalResult / product.price;

            // 计算结果的余数
            long remainder = product.totalResult % product.price;

            // 计算结果: = 商 余 余数
            resultText.setText("= " + quotient + " 余 " + remainder);
            remainderText.setText(remainder + "");
        }

        // 幸运号码，由启动页面传入
        numberResultText.setText(luckyNumber + "");
        detailLayout = (LinearLayout) findViewById(R.id.linerlayout_detail);
        lastTimeText = (FontTextView) findViewById(R.id.last_time);
        lastCountText = (FontTextView) findViewById(R.id.last_count);
        recordList = (XListView) findViewById(R.id.buy_record_lv);
        // Load-more starts turned off; the first content comes from the auto refresh started in
        // initData.
        recordList.setPullLoadEnable(false);
        adapter = new CalculateDetailAdapter(this, R.layout.item_calcultal);
        recordList.setAdapter(adapter);
        emptyView = (LinearLayout) findViewById(R.id.not_data);
        backButton = (ImageView) findViewById(R.id.back);
    }

    @Override
    public void initData() {
        // An auto refresh at start-up is what triggers loading the first page.
        recordList.aotuRefresh();
    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        recordList.setXListViewListener(this);
        recordList.setOnItemClickListener(new CalculateDetailItemClickListener(this));
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // This case handles a load-more result: a non-empty page is appended only while
            // currentPage is within maxPage, and otherwise a last-page toast is shown.
            case 1:
                detailLayout.setVisibility(View.VISIBLE);
                if (records.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    if (currentPage <= maxPage) {
                        adapter.getDataList().addAll(records);
                        adapter.notifyDataSetChanged();
                    } else {
                        AppUtils.Tosi(CalcalateDeatilActivity.this, getResources().getString(R.string.last_page));
                    }
                } else {
                    // An empty page shows the empty view and a last-page toast, and the existing
                    // rows are kept.
                    emptyView.setVisibility(View.VISIBLE);
                    recordList.stopLoadMore();
                    AppUtils.Tosi(CalcalateDeatilActivity.this, getResources().getString(R.string.goyeah_last_page));
                }
                // Both indicators are stopped on every path of this case so the list never stays
                // in a loading state.
                recordList.aotuRefreshComplete();
                recordList.stopLoadMore();
                break;
            // This case handles a refresh result: the header is hidden when there are no records,
            // and the adapter's list is replaced rather than appended to.
            case 2:
                if (records.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                } else {
                    detailLayout.setVisibility(View.VISIBLE);//恢复被隐藏的顶部
                    // 如果参与次数不为零且单价也不为零才显示整个计算结果
                    if (product.totalResult != 0 && product.price != 0) {
                        resultLayout.setVisibility(View.VISIBLE);
                    }
                }
                // totalCount appears in the header even when the list is empty.
                lastCountText.setText("最后" + totalCount + "条全站购买记录");

                adapter.getDataList().clear();
                adapter.getDataList().addAll(records);
                if (adapter.getDataList().size() > 0) {
                    // The first record's buytime_time is parsed as a long and formatted with the
                    // app's date pattern; a value that is not numeric makes Long.valueOf throw.
                    lastTimeText.setText("截止揭晓时间[" + StringUtil.toDBC(AppUtils.getStrTime(Long.valueOf(((CalculateDeatilObj) adapter.getDataList().get(0)).buytime_time), this.getString(R.string.string_date_format))) + "]");
                }
                adapter.notifyDataSetChanged();
                recordList.aotuRefreshComplete();
                recordList.stopRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void failureOperation(Object response) {
        // On failure the empty view is shown and every loading indicator is stopped, so
        // pull-to-refresh and load-more can be used again.
        super.failureOperation(response);
        emptyView.setVisibility(View.VISIBLE);
        recordList.aotuRefreshComplete();
        recordList.stopLoadMore();
        recordList.stopRefresh();
    }

    // 请求当前页的计算记录
    private void loadCalculationLogs() {
        // A new AjaxParams is built on each call, so no values carry over from earlier pages.
        requestParams = new AjaxParams();
        requestParams.put("productTypeId", product.productType);
        requestParams.put("productId", product.productId);
        requestParams.put("page", currentPage + "");
        // The type, product id and page go both into the URL path and into the posted parameters.
        String result = "http://server.example:80/GoYeahClient/client/order/calculation_logs/" + product.productType + "/" + product.productId + "/" + currentPage;
        apiClient.post(result, requestParams, new CalculateDetailCallback(this));
    }
}
