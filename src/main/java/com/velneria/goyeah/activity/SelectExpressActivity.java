/*
 * Shows prize shipment tracking in a WebView. initView shows a progress dialog, binds the views
 * and reads the "Number" and "Type" extras. initData then builds the tracking query from those
 * extras and loads it, so initView must run first. SelectExpressWebClient keeps links inside the
 * WebView and closes the dialog when each page finishes; the back button finishes the activity.
 */
package com.velneria.goyeah.activity;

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
 * 
 * 奖品物流信息活动页面
 *
 */
public class SelectExpressActivity extends IBaseActivity implements
		View.OnClickListener {

	// 加载页面的webview
	private WebView webView;
	// 订单号
	private String trackingNumber;
	// 返回按钮
	private ImageView backButton;
	// 物流网址
	private String trackingUrl;
	// 快递公司编号
	private String expressType;
	//最外层的LinerLayout
	private LinearLayout routesLayout;

	@Override
	public int getContentView() {
		return R.layout.activity_select_express;
	}

	@Override
	public void initView() {
		routesLayout=(LinearLayout) this.findViewById(R.id.linerselectexpres);
		routesLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		showProgressDialog();
		backButton = (ImageView) findViewById(R.id.back);
		webView = (WebView) findViewById(R.id.select_wl);
		trackingNumber = getIntent().getStringExtra("Number");
		expressType = getIntent().getStringExtra("Type");
		
		WebSettings settings = webView.getSettings();
		settings.setBlockNetworkImage(false);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
	}

	@Override
	public void initData() {
		// 物流网址头
		trackingUrl = "http://m.kuaidi100.com/index_all.html?type="
				+ expressType + "&postid=" + trackingNumber;
		webView.loadUrl(trackingUrl);
		webView.setWebViewClient(new SelectExpressWebClient());
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	private class SelectExpressWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeps followed links inside this WebView instead of passing them to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Closes the dialog opened in initView; it runs again for every later page.
			closeProgressDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
