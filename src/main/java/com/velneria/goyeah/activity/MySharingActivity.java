/*
 * Lists the user's own shared stories page by page in an XListView and lets them be deleted. A
 * refresh resets paging to page 1, and load-more moves to the next page up to totalPages. Both go
 * through loadMySharing, which sends a GET that MySharingCallback answers. Results come back as
 * handler messages, where what 2 replaces the shown list with sharingList and what 1 appends it.
 * postResult is the helper that turns a result string into such a message. httpClient is created
 * in initData, so initData must run before any load or delete.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import adapter.SharingListAdapter;
import com.velneria.goyeah.GoYeahApplication;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.SharingObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.view.XListView;

import java.util.ArrayList;

public class MySharingActivity extends IBaseActivity implements View.OnClickListener, XListView.IXListViewListener{

    XListView listView;
    /**
     * The list request appends USER_ID and the page number to this base, and the delete request
     * appends USER_ID and the share id to deleteUrl.
     */
    private String listUrl = "http://www.server.example:80/GoYeahClient/client/story/player_story_list/";
    private String deleteUrl = "http://www.server.example:80/GoYeahClient/client/story/delete/";

    ArrayList<SharingObj> sharingList = new ArrayList<SharingObj>();
    int refreshState = 1; // 1:loadmore; 2:refresh
    int currentPage = 1;
    /**
     * Upper bound for onLoadMore. Starting at 1, no page after the first is requested until
     * something raises it.
     */
    int totalPages = 1;

    private CookieFinalHttp httpClient;
    private SharingListAdapter adapter;
    private RelativeLayout rootLayout;
    private RelativeLayout titleBar;
    /**
     * Boxed so that null can mean the title bar has not been tapped yet.
     */
    private Long lastClickTime;
    private ImageView backButton;
    private LinearLayout emptyView;

    @Override
    public int getContentView() {
        return R.layout.activity_my_sharing;
    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.relayoutmysharings);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
        backButton = (ImageView) findViewById(R.id.back);
        titleBar = (RelativeLayout) findViewById(R.id.top_rela);
        emptyView = (LinearLayout) findViewById(R.id.not_data);
        listView = (XListView) findViewById(R.id.xListView);
        // Load-more starts off, so the first visible page is fetched only by the refresh.
        listView.setPullLoadEnable(false);
        adapter = new SharingListAdapter(MySharingActivity.this, R.layout.item_hall_old_sharing);
        listView.setAdapter(adapter);
        // The adapter's delete action goes through SharingDeleteListener, which holds this
        // activity.
        adapter.setDeleteShar(new SharingDeleteListener(MySharingActivity.this));
    }

    @Override
    public void initData() {
        httpClient = new CookieFinalHttp(this);
        httpClient.addHeader("ACCESS_TOKEN", AppPreferences.getInstance(this).getString("USER_TOKEN"));
        httpClient.addHeader("PLATFORM", "1");
        httpClient.addHeader("VERSION", GoYeahApplication.versionCode());

        listView.aotuRefresh();
    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(this);
        titleBar.setOnClickListener(this);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new SharingItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so any launched screen that finishes without setting a
        // result also makes the list reload from page 1.
        switch (resultCode) {
            case 0:
                refreshState = 2;
                currentPage = 1;
                loadMySharing();
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_rela:
                // Two title bar taps less than 300 ms apart refresh the list. For taps at 1000 and
                // 1250 ms the gap is 250, so it refreshes. lastClickTime is updated on every tap,
                // so a third tap at 1500 ms refreshes again.
                if ((lastClickTime != null) && ((System.currentTimeMillis() - lastClickTime) < 300)) {
                    listView.aotuRefresh();
                }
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
        refreshState = 2;
        currentPage = 1;
        emptyView.setVisibility(View.GONE);
        loadMySharing();
    }

    final void loadMySharing(){
        // For example, page 2 gives listUrl + USER_ID + "/2".
        String url = new StringBuilder().append(listUrl).append(AppPreferences.getInstance(this).getString("USER_ID"))
                .append("/").append(currentPage).toString();
        httpClient.get(url, new MySharingCallback(this));
    }

    /**
     * The parameter is the message code. It hides the handler field, so the field is reached
     * through this.handler. The progress dialog closes first, and if no handler exists the result
     * is dropped.
     */
    void postResult(int handler, String result) {
        closeProgressDialog();
        Message msg = new Message();
        msg.obj = result;
        msg.what = handler;
        if (this.handler != null)
            this.handler.sendMessage(msg);
    }

    @Override
    public void onLoadMore() {
     refreshState = 1;
     // The page is advanced before the bounds check. With totalPages 3, a load-more on page 3 sets
     // currentPage to 4 and sends no request.
     currentPage += 1;
     listView.setPullLoadEnable(false, false);
     if (currentPage <= totalPages) {
         loadMySharing();
     }
    }

    final void deleteSharing(String shareid){
        // USER_ID and the share id are joined with a slash, and the request is sent as a POST with
        // no body.
        String url = new StringBuilder().append(deleteUrl).append(AppPreferences.getInstance(this).getString("USER_ID"))
                .append("/").append(shareid).toString();
        httpClient.post(url, new DeleteSharingCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                closeProgressDialog();
                // what 2 shows exactly the new batch, replacing older rows. An empty batch shows
                // the empty view.
                if (sharingList.size() > 0) {
                 emptyView.setVisibility(View.GONE);
                }
                else {
                 emptyView.setVisibility(View.VISIBLE);
                }
                adapter.getDataList().clear();
                adapter.getDataList().addAll(sharingList);
                adapter.notifyDataSetChanged();
                listView.aotuRefreshComplete();
                listView.stopRefresh();
                break;

            case 1:
                // what 1 appends and sets the divider only when the batch has rows. An empty page
                // leaves the current rows and the empty view's state unchanged.
                if (sharingList.size() > 0) {
                    listView.setDivider(getResources().getDrawable(R.drawable.divider_color));
                    emptyView.setVisibility(View.GONE);
                    adapter.getDataList().addAll(sharingList);
                    adapter.notifyDataSetChanged();
                }
                closeProgressDialog();
                listView.aotuRefreshComplete();
                listView.stopLoadMore();
                break;

            default:
                break;
        }
    }

    @Override
    public void failureOperation(Object obj) {
        super.failureOperation(obj);
        // Any failed request, list or delete, shows the empty view and stops every progress state.
        emptyView.setVisibility(View.VISIBLE);
        listView.aotuRefreshComplete();
        listView.stopLoadMore();
        listView.stopRefresh();
    }


}
