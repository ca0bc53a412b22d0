/*
 * Shows one notice as a web page. The notice id comes from the NOTICE_ID extra and is appended to
 * the notice detail URL. A progress dialog opens in initView and is closed by DetailWebViewClient
 * once the page finishes, and links inside the page open in the same WebView.
 */
package com.velneria.goyeah.activity;

import android.annotation.SuppressLint;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;

@SuppressLint("SetJavaScriptEnabled")
public class NoticeDetailActivity extends IBaseActivity {

    private LinearLayout rootLayout;
    private WebView webView;
    private ImageView backButton;
    private String noticeId;

    @Override
    public int getContentView() {
        return R.layout.activity_notice_detail;
    }

    @Override
    public void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.linernoticedetais);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
        showProgressDialog();
        // If the extra is missing, the id is null and the URL ends in the text "null".
        noticeId = this.getIntent().getStringExtra("NOTICE_ID");
        webView = (WebView) findViewById(R.id.route_wv);
        backButton = (ImageView) findViewById(R.id.back);
        WebSettings webSettings = webView.getSettings();
        // Network images are not blocked and built-in zoom controls are off.
        webSettings.setBlockNetworkImage(false);
        webSettings.setBuiltInZoomControls(false);
    }

    @Override
    public void initData() {
        String url = "http://www.server.example:80/GoYeahClient/notice/detail/" + noticeId;
        webView.loadUrl(url);
        webView.setWebViewClient(new DetailWebViewClient());
    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(new NoticeDetailCloseListener(this));
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    private class DetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links are loaded in this WebView, and returning true tells it the click was handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The dialog closes on each page finish, including pages reached through links.
            closeProgressDialog();
        }

    }

}
