/*
 * Displays a product's review page in a WebView, titled with the "productName" intent extra.
 * initView shows a progress dialog and binds the views, and initData then builds the page path
 * from the "productTypeId" and "productId" extras and loads it, so initView must run first.
 * RouteDetailWebClient keeps every followed link inside the same WebView and closes the dialog
 * when a page finishes loading.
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
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.view.FontTextView;

/**
 * 路线详情
 *
 */
public class RouteDetailActivity extends IBaseActivity {

	// 产品名称
	private FontTextView productNameView;
	// 加载评论页面
	private WebView webView;
	// 返回按钮
	private ImageView backButton;
	//最外层的LinerLayout
	private LinearLayout routesLayout;


	@Override
	public int getContentView() {
		return R.layout.activity_route_detail;
	}

	@SuppressLint("SetJavaScriptEnabled") @Override
	public void initView() {
		// This dialog stays up until RouteDetailWebClient.onPageFinished closes it.
		showProgressDialog();
		routesLayout=(LinearLayout) this.findViewById(R.id.linerroutes);
		routesLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		webView = (WebView) findViewById(R.id.route_wv);
		backButton = (ImageView) findViewById(R.id.back);
		productNameView = (FontTextView) findViewById(R.id.route_details);
		productNameView.setText(getIntent().getStringExtra("productName"));
		
		WebSettings settings = webView.getSettings();
		settings.setBlockNetworkImage(false);
	}

	@Override
	public void initData() {
		DebugLog.D("详情地址"+"http://api.example:80/GoYeahClient/product/review/" + getIntent().getStringExtra("productTypeId") + "/"
				+ getIntent().getStringExtra("productId"));
		
		// A missing extra makes getStringExtra return null, and Java string concatenation then
		// puts the text "null" into that path segment.
		webView.loadUrl("http://api.example:80/GoYeahClient/product/review/" + getIntent().getStringExtra("productTypeId") + "/"
				+ getIntent().getStringExtra("productId"));
		
		// The client is attached after loadUrl is called, so its callbacks govern this first load
		// as well as later links.
		webView.setWebViewClient(new RouteDetailWebClient());
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(new CloseClickListener(this));
	}

	@Override
	protected void handleMessage(Message msg) {
		
	}
	
	private class RouteDetailWebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				String url) {
			// Loads the link in this same WebView and returns true so the system does not hand the
			// URL to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This runs after every finished page, including followed links, so
			// closeProgressDialog can be called more than once.
			closeProgressDialog();
		}
	
	}

}
