/*
 * Shows one notice in a WebView. The MessageObj passed under the extra NOTICE_OBJ supplies the
 * title and either a direct link or the id for a server detail page. A progress dialog opened in
 * initView stays up until DetailWebViewClient reports a finished page.
 */
package com.velneria.goyeah.activity;

import android.os.Message;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.MessageObj;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.view.FontTextView;

public class MessageDetailActivity extends IBaseActivity {

    private LinearLayout rootLayout;

    private WebView webView;
    private ImageView backButton;

    private String link;


    /**
     * 公告
     */
    private String noticeId;
    private String title;
    private FontTextView titleView;
    private MessageObj messageObj;


    @Override
    public int getContentView() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.linermessagede);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
        showProgressDialog();
        // The launching intent must carry a MessageObj under NOTICE_OBJ; without it messageObj is
        // null and the next line throws.
        messageObj = (MessageObj) getIntent().getSerializableExtra("NOTICE_OBJ");
        link=messageObj.link;
        Log.i("msgdev", "Result999==" + link);
        noticeId = messageObj.notice_id;
        title=messageObj.title;
        titleView=(FontTextView)findViewById(R.id.route_details);
        titleView.setText(title);

        webView = (WebView) findViewById(R.id.route_wv);
        backButton = (ImageView) findViewById(R.id.back);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void initData() {
       // A null or empty link falls back to the server detail URL built from noticeId.
       if(link!=null&&!link.isEmpty()){

           webView.loadUrl(link);
       }else{

           String url = "http://www.service-host.example:80/GoYeahClient/notice/detail/" + noticeId;
           DebugLog.D("ssssss" + url);
           webView.loadUrl(url);
       }
        webView.setWebViewClient(new DetailWebViewClient());
    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(new MessageDetailCloseListener(this));
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    private class DetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished page closes the progress dialog opened in initView.
            closeProgressDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from destroying the WebView is swallowed, so leaving the screen goes on.
        try {
            webView.destroy();
        } catch (Exception e) {

        }
    }
}
