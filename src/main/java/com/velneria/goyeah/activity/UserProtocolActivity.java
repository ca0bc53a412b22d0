/*
 * Shows the user agreement as a web page, with a progress dialog that stays open from initView
 * until the first page finishes loading. All link navigation stays inside the same WebView.
 */
package com.velneria.goyeah.activity;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;

/**
 * 项目名称：GoYeah
 * 功能描述：( 呀啦果用户协议界面)
 */
public class UserProtocolActivity extends IBaseActivity {
    private LinearLayout rootLayout;
    private WebView webView;
    private ImageView backButton;

    @Override
    public int getContentView() {
        return R.layout.activity_user_protocol;
    }

    @SuppressLint("SetJavaScriptEnabled") @Override
    public void initView() {
        // 显示等待对话框
        showProgressDialog();
        rootLayout = (LinearLayout) findViewById(R.id.lineruserprotocol);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
        webView = (WebView) findViewById(R.id.route_wv);
        backButton = (ImageView) findViewById(R.id.back);
        WebSettings webSettings = webView.getSettings();
        // 关闭WebView内置的缩放控件
        webSettings.setBuiltInZoomControls(false);
        // 设置WebView优化等级为HIGH
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置单列布局来适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置WebView视图支持JavaScript脚本。
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void initData() {
        webView.loadUrl("http://admin.travelshop.example/GoYeahAdmin/about_review/protocol");
        webView.setWebViewClient(new ProtocolWebViewClient());
    }

    @Override
    public void initEvent() {
        // 关闭
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * WebViewClient对象，覆写onPageFinished()方法，关闭进度圈
     */
    private class ProtocolWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String Url) {
            view.loadUrl(Url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String Url) {
            super.onPageFinished(view, Url);
            // This also runs for each later page a link opens, so closeProgressDialog may be
            // called after the dialog is already gone.
            closeProgressDialog();// 关闭等待对话框
        }
    }

    /**
     * Empty because this screen sends no handler messages.
     */
    @Override
    protected void handleMessage(Message msg) {

    }
}
