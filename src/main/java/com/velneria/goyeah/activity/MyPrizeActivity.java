/*
 * Lists the user's prizes in a pull-to-refresh XListView and keeps single entries up to date from
 * a broadcast. Pulling down, or the automatic refresh that initData starts, resets paging and
 * calls loadData. loadData sends a GET with per-request headers and hands the reply to
 * MyPrizeCallback. Results reach handleMessage, which copies prizeList into the adapter (what 2
 * replaces the list, what 1 appends) and stops the list's progress indicators. PrizeReceiver is
 * registered in initData and unregistered in onDestroy. It patches one prize's status in place and
 * can trigger a full reload through message 10.
 */
package com.velneria.goyeah.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import adapter.PrizeAdapter;
import com.velneria.goyeah.GoYeahApplication;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.PrizeRecord;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.view.XListView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 我的奖券
 */
public class MyPrizeActivity extends IBaseActivity implements View.OnClickListener,
        XListView.IXListViewListener {

    XListView listView;

    /**
     * The most recent batch of records. handleMessage copies it into the adapter's own list, so
     * the two lists are separate and only the adapter's list is shown.
     */
    ArrayList<PrizeRecord> prizeList = new ArrayList<PrizeRecord>();
    /**
     * Set to 2 on each refresh and then left at 2, since nothing shown here sets it back.
     */
    int refreshState = 1;
    int currentPage = 1;
    int pageCount = 1;

    private CookieFinalHttp httpClient;
    private PrizeAdapter adapter;
    private RelativeLayout rootLayout;
    private ImageView backButton;
    private LinearLayout emptyView;
    private PrizeReceiver prizeReceiver;
    private IntentFilter receiverFilter;

    @Override
    public int getContentView() {
        return R.layout.activity_my_prize;
    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.relayoutmyprizes);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
        emptyView = (LinearLayout) findViewById(R.id.not_data);
        listView = (XListView) findViewById(R.id.my_prize_lv);
        // Load-more is switched off because the whole list arrives in one request. onLoadMore only
        // stops the indicator.
        listView.setPullLoadEnable(false);
        adapter = new PrizeAdapter(MyPrizeActivity.this, R.layout.item_my_prize);
        listView.setAdapter(adapter);
        backButton = (ImageView) findViewById(R.id.back);
        adapter.setClickListener(new PrizeResponseListener(this));
        // These default headers go with every request from this client: the stored USER_TOKEN,
        // platform 1 and the app version code. loadData also passes CommonHeaders for each call.
        httpClient = new CookieFinalHttp(this);
        httpClient.addHeader("ACCESS_TOKEN", AppPreferences.getInstance(this).getString("USER_TOKEN"));
        httpClient.addHeader("PLATFORM", "1");
        httpClient.addHeader("VERSION", GoYeahApplication.versionCode());
    }

    /**
     * Changes every record whose prizeId equals the given id, so duplicates all get the new
     * status. If prizeId is null, equals(null) is false and nothing changes, yet the list is still
     * redrawn. A record with a null prizeId would throw.
     */
    public void updateList(String prizeId, int prizeStatus) {
        for (PrizeRecord prizeRecord : adapter.getDataList()) {
            if (prizeRecord.prizeId.equals(prizeId)) {
                prizeRecord.setPrizeStatus(prizeStatus);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        prizeReceiver = new PrizeReceiver();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("UPDATE_MYPRIZELIST_RECEIVER");
        // Registered before the first refresh, so status broadcasts sent while the first load is
        // running are not missed. onDestroy removes it.
        this.registerReceiver(prizeReceiver, receiverFilter);
        // Starts the pull-to-refresh animation. The listener set in initEvent is expected to
        // answer it with onRefresh and so with loadData.
        listView.aotuRefresh();
    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(this);
        listView.setXListViewListener(this);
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

    /**
     * The prize list URL ends with the stored USER_ID. An empty stored id still sends a request,
     * just with nothing after the last slash.
     */
    public void loadData() {
        String url = "http://www.server.example:80/GoYeahClient/client/player/prizelist/"
                + AppPreferences.getInstance(this).getString("USER_ID");
        Header[] header = CommonHeaders.getHeader(this);
        this.httpClient.get(url, header, null, new MyPrizeCallback(this));
    }

    @Override
    public void onRefresh() {
        // Each refresh starts over from page 1 and hides the empty view while the request runs.
        // failureOperation or handleMessage shows it again if needed.
        refreshState = 2;
        currentPage = 1;
        emptyView.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void onLoadMore() {
        listView.stopLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (prizeReceiver != null) {
            unregisterReceiver(prizeReceiver);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // what 2 replaces the list: for example, 3 new records over 5 old ones leave
                // exactly 3 rows. An empty result shows the empty view and clears the rows.
                if (prizeList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.getDataList().clear();
                adapter.getDataList().addAll(prizeList);
                adapter.notifyDataSetChanged();
                listView.aotuRefreshComplete();
                listView.stopRefresh();
                break;
            case 1:
                // what 1 appends. An empty batch shows the empty view, but rows already in the
                // adapter stay.
                if (prizeList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    adapter.getDataList().addAll(prizeList);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                listView.aotuRefreshComplete();
                listView.stopLoadMore();
                break;
            case 10:
                Log.i("dev", "Result==二维码生成刷新我的奖品状态");
                // Repeats the onRefresh steps without the pull gesture, so the whole list is
                // fetched again after a status change.
                refreshState = 2;
                currentPage = 1;
                emptyView.setVisibility(View.GONE);
                loadData();
                break;
            default:
                // Any other message code is treated as having no data.
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void failureOperation(Object obj) {
        super.failureOperation(obj);
        // On failure all three progress states are stopped, whichever one was running, and the
        // empty view is shown.
        emptyView.setVisibility(View.VISIBLE);
        listView.aotuRefreshComplete();
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    /**
     * 更新我的奖券广播
     */
    class PrizeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter only lets this action through. A
            // missing prizeStatus extra counts as 0.
            if ("UPDATE_MYPRIZELIST_RECEIVER".equals(intent.getAction())) {
                String pizId = intent.getStringExtra("pizId");
                int prizeStatus = intent.getIntExtra("prizeStatus", 0);
                updateList(pizId, prizeStatus);
                if (AppPreferences.getInstance(MyPrizeActivity.this).getBoolean("UPDATE_ERWEIMADATA")) {
                    // A full reload is needed only while the UPDATE_ERWEIMADATA preference is
                    // true. It is cleared right after, so one set flag causes at most one reload,
                    // however many broadcasts follow.
                    handler.sendEmptyMessage(10);
                }
                AppPreferences.getInstance(MyPrizeActivity.this).save("UPDATE_ERWEIMADATA", false);
            }
        }
    }

}
