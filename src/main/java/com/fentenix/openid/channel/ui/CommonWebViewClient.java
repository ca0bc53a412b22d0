/*
 * Web view client for the web page screen. Page start, finish and error callbacks keep the default
 * behaviour, the back key walks the page history, and every link is handled here.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CommonWebViewClient extends WebViewClient {

    CommonWebViewClient(CommonWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        boolean flag;
        // Back is consumed only while there is history to return to; otherwise the default
        // handling decides.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && view.canGoBack()) {
            view.goBack();
            flag = true;
        } else {
            flag = super.shouldOverrideKeyEvent(view, event);
        }
        return flag;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Phone links open the dialer with the number filled in, and any other URL loads in this
        // same view. Returning true stops the WebView from loading the URL on its own.
        if (url.startsWith("tel:")) {
            activity.startActivity(new Intent("android.intent.action.DIAL",
                    Uri.parse(url)));
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    final CommonWebActivity activity;
}
