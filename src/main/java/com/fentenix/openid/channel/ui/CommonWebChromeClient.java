/*
 * Chrome client for the web page screen. It keeps the default behaviour and only logs each load
 * progress change, such as "progress:40", under an empty log tag.
 */
package com.fentenix.openid.channel.ui;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CommonWebChromeClient extends WebChromeClient {

    CommonWebChromeClient(CommonWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Log.d("", (new StringBuilder()).append("progress:").append(newProgress)
                .toString());
    }

    final CommonWebActivity activity;
}
