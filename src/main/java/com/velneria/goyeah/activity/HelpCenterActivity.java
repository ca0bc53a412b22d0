/*
 * Shows the help page in a WebView with a progress dialog that stays up from view setup until a
 * page finishes loading. initView opens the dialog and configures the WebView, initData starts the
 * load and installs HelpWebViewClient, and that client's onPageFinished closes the dialog; the
 * back button is handled by HelpCenterBackListener.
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
public class HelpCenterActivity extends IBaseActivity {

	private ImageView backButton;
	private WebView webView;
	private LinearLayout helpLayout;
	
	@Override
	public int getContentView() {
		return R.layout.activity_help_center;
	}
	@Override
	public void initView() {
		showProgressDialog();
		helpLayout=(LinearLayout) findViewById(R.id.linerhelp);
		helpLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		webView=(WebView) findViewById(R.id.route_wv);
		
		backButton=(ImageView) findViewById(R.id.back);
		
		WebSettings settings = webView.getSettings();
		// Network images are not blocked, so the page's pictures load together with its text.
		settings.setBlockNetworkImage(false);
		settings.setBuiltInZoomControls(false); // 隐藏放大缩小的按钮.
	}

	@Override
	public void initData() {
		webView.loadUrl("http://admin.service.example/GoYeahAdmin/about_review/helpinfo");
		webView.setWebViewClient(new HelpWebViewClient());
	}

	@Override
	public void initEvent() {
		
		backButton.setOnClickListener(new HelpCenterBackListener(HelpCenterActivity.this));
	}
	
	/**
	 * Nothing is handled here, and nothing in this activity posts to the handler.
	 */
	@Override
	protected void handleMessage(Message msg) {
		
	}
	
	// 链接在本WebView内打开,不跳转到手机浏览器; 页面加载完后关闭转圈.
	private class HelpWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Loading the link in this same view and returning true keeps navigation inside this
			// screen instead of passing it to another app.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Runs for every finished page, including links followed later, while the dialog is
			// only opened once in initView.
			closeProgressDialog();
		}
	}
}
