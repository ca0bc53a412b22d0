/*
 * Full-screen page that shows a web address passed in the launching intent under the extra "key",
 * inside a WebView with JavaScript on and zoom controls off. The title bar shows the agreement
 * title, the right button is hidden and the left back button goes to CommonWebBackListener.
 */
package com.fentenix.openid.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.ResourceUtil;

public class CommonWebActivity extends Activity implements View.OnClickListener {
  private WebView webView;
  /**
   * Both clients are built at field initialization with this activity and attached to the WebView
   * in onCreate.
   */
  WebViewClient webClient = new CommonWebViewClient(this);
  WebChromeClient chromeClient = new CommonWebChromeClient(this);
  private Context context;

  @Override
  public void onClick(View arg0) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Android requires requestWindowFeature before setContentView; called later it throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Keeps the keyboard hidden on entry and stops the window resizing when it appears.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    setContentView(ResourceUtil.getLayoutId(this,"ipay_openid_common_web_layout"));
    context = this;

    TextView title = (TextView) this.findViewById(ResourceUtil.getId(this, "dialog_master_title"));
    title.setText(ResourceUtil.getStringId(this, "ipay_openid_user_agreenment_title"));
    View rightButton = this.findViewById(ResourceUtil.getId(this, "dialog_title_right_btn"));
    rightButton.setVisibility(View.GONE);

    ImageView leftButton = (ImageView) findViewById(ResourceUtil.getId(this, "iv_left_button_back"));
    leftButton.setVisibility(View.VISIBLE);
    leftButton.setOnClickListener(new CommonWebBackListener(this));


    webView = (WebView) findViewById(ResourceUtil.getId(this,"common_web"));
    webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT));
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setBuiltInZoomControls(false);
    webView.setWebViewClient(webClient);
    webView.setWebChromeClient(chromeClient);

    String url = getIntent().getStringExtra("key");
    // A null or empty extra leaves the WebView blank rather than loading anything.
    if(!TextUtils.isEmpty(url) && webView != null){
      webView.loadUrl(url);
    }
  }
}
