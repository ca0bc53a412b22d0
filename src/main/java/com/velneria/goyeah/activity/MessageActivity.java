/*
 * Shows the notice list in a pull-to-refresh XListView. onRefresh resets to page 1 and calls
 * loadNotices, which sends a GET with the common headers. parseNoticeList turns the JSON reply
 * into MessageObj entries in the shared messages list and posts resultCode to the handler.
 * handleMessage then either replaces (what 2) or appends to (what 1) the adapter's data and ends
 * the list's loading state. A 304 status logs the user out and opens the login screen instead.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import adapter.MessageListAdapter;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.MessageObj;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.JsonParser;
import com.velneria.goyeah.view.XListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends IBaseActivity implements View.OnClickListener, XListView.XListViewListener {

    private RelativeLayout rootLayout;

    private XListView listView;
    private LinearLayout emptyLayout;
    private MessageListAdapter adapter;
    /**
     * Holds only the page from the latest reply; parseNoticeList clears it before filling it, and
     * handleMessage copies it into the adapter.
     */
    ArrayList<MessageObj> messages = new ArrayList<MessageObj>();
    private ImageView backButton;

    private CookieFinalHttp httpClient;

    /**
     * Used as the handler message code after parsing: 1 appends and 2 replaces. It starts at 1,
     * and only onRefresh assigns it (to 2), so every reply after the first refresh is treated as a
     * replace.
     */
    private int resultCode = 1;
    private int currentPage = 1;
    /**
     * Set from the reply's amount in parseNoticeList; when onRefresh compares it with currentPage,
     * it still holds the value from the previous reply.
     */
    private int totalPages = 1;


    @Override
    public int getContentView() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.relayoutmessage);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
        backButton = (ImageView) findViewById(R.id.back);
        listView = (XListView) findViewById(R.id.my_withdraw_lv);
        emptyLayout = (LinearLayout) findViewById(R.id.not_data);
        adapter = new MessageListAdapter(this);
        listView.setAdapter(adapter);
        // Load-more starts disabled and is turned on only by the page comparisons in onRefresh or
        // parseNoticeList.
        listView.setPullLoadEnable(false);
    }

    @Override
    public void initData() {
        httpClient = new CookieFinalHttp(this);
        listView.aotuRefresh();
    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(this);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new MessageItemClickListener(this));
    }


    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            /**
             * 刷新
             */
            case 2:
                // Refresh path: an empty reply shows the empty layout and the no-data text, and
                // the adapter list is still replaced, so old items disappear.
                if (messages.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    AppUtils.Tosi(MessageActivity.this, getResources().getString(R.string.goyeah_not_data));
                }
                adapter.getDataList().clear();
                adapter.getDataList().addAll(messages);
                adapter.notifyDataSetChanged();
                listView.aotuRefreshComplete();
                listView.stopRefresh();
                break;
            /**
             * 加载更多
             */
            case 1:
                // Load-more path: items are appended; an empty page instead shows the last-page
                // text and turns load-more off.
                if (messages.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    adapter.getDataList().addAll(messages);
                    adapter.notifyDataSetChanged();

                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setPullLoadEnable(false);
                    AppUtils.Tosi(this, getResources().getString(R.string.goyeah_last_page));
                }
                listView.aotuRefreshComplete();
                listView.stopLoadMore();
                break;

        }
    }

    @Override
    public void failureOperation(Object obj) {
        // Stops every list indicator so the list does not stay in a loading state after a failed
        // request.
        super.failureOperation(obj);
        emptyLayout.setVisibility(View.VISIBLE);
        listView.aotuRefreshComplete();
        listView.stopLoadMore();
        listView.stopRefresh();

    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Resets to page 1 and marks the reply as a replace. Example: if the last reply reported
        // totalPages 3, then 1 != 3 enables load-more before the request, and parseNoticeList
        // rechecks this on the new reply.
        resultCode = 2;
        currentPage = 1;
        if (currentPage != totalPages) {
            listView.setPullLoadEnable(true);
        }
        emptyLayout.setVisibility(View.GONE);
        loadNotices();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Only ends the load-more state; this method requests no further page.
        listView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                MessageActivity.this.finish();
                break;

            default:
                break;
        }

    }

    /**
     * 请求消息列表
     */
    private void loadNotices() {
        if (httpClient == null) {
            httpClient = new CookieFinalHttp(this);
        }
        Header[] addHeaders = CommonHeaders.getHeader(this);
        String url = "http://www.service-host.example:80/GoYeahClient/notice/list";
        // The reply goes to MessageListCallback; no page number is sent with the request.
        httpClient.get(url, addHeaders, null, new MessageListCallback(this));
    }


    /**
     * 解析消息列表
     */
    void parseNoticeList(Object object) {
        try {
            RecordInfo noticeInfo = JsonParser.getInstance().getBaseJsonParson(object.toString());
            // count is read as the status: 200 success, 201 no data, 304 expired login, and
            // anything else posts -1 with the failure text. On success, code holds the notice
            // array as JSON text and amount holds the page count.
            if (noticeInfo.count == 200) {
                String result = noticeInfo.code;
                totalPages = noticeInfo.amount;
                // Example: currentPage 1 with amount 3 enables load-more; amount 1, or currentPage
                // at or past amount, stops load-more and disables it.
                if (currentPage >= totalPages || totalPages == 1) {
                    listView.stopLoadMore();
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                messages.clear();
                // An empty code or the literal text "null" leaves messages empty; resultCode is
                // still posted, so the list shows its empty state.
                if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
                    JSONArray jsonObject = new JSONArray(result);
                    messages.clear();
                    for (int i = 0; i < jsonObject.length(); i++) {
                        JSONObject jsonObj = jsonObject.optJSONObject(i);
                        // Missing keys fall back to the org.json opt defaults rather than
                        // throwing.
                        String notice_id = jsonObj.optString("id");
                        String title = jsonObj.optString("title");
                        long longTime = jsonObj.optLong("time");
                        String link = jsonObj.optString("link");
                        messages.add(new MessageObj(notice_id, title, longTime, link));
                    }
                    handler.sendEmptyMessage(resultCode);
                    return;
                }
                handler.sendEmptyMessage(resultCode);
            } else if (noticeInfo.count == 201) {
                handler.sendMessage(AppUtils.getMessageInfo(-1, getResources().getString(R.string.goyeah_not_data)));
                return;
            } else if (noticeInfo.count == 304) {
                handler.sendMessage(AppUtils.getMessageInfo(-1, getResources().getString(R.string.login_again)));
                // On an expired login this opens the login screen, resets the stored token and
                // login flag, broadcasts FINISH_HOME_TAB, stops push and closes this screen;
                // return skips the list update.
                startActivity(new Intent(MessageActivity.this, LoginActivity.class));
                AppPreferences.getInstance(this).save("USER_TOKEN", "");
                AppPreferences.getInstance(this).save("ISLOGIN", false);
                sendBroadcast(new Intent("FINISH_HOME_TAB"));
                JPushInterface.stopPush(this);
                this.finish();
                return;
            } else {
                sendResultMessage(-1, getResources().getString(R.string.goyeah_request_failture));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-1);
        }
    }

    /**
     * 结果返回
     */
    private void sendResultMessage(int type, String obj) {
        // The dialog is closed before posting, so it ends even when handler is null and nothing is
        // sent.
        closeProgressDialog();
        Message msg = new Message();
        msg.obj = obj;
        msg.what = type;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }


}
