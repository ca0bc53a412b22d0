/*
 * Relays the result of the Weibo profile request to the owning WeiboLogin's listener. On success
 * it passes the response text with the saved token string; on failure it passes error code 0 with
 * the exception message.
 */
package com.velneria.goyeah.login.other;

import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 微博 OpenAPI 回调接口。
 *
 */
class WeiboRequestListener implements RequestListener {
	final WeiboLogin owner;

	WeiboRequestListener(WeiboLogin owner) {
		this.owner = owner;
	}

	@Override
	public void onWeiboException(WeiboException exception) {
		owner.listener.onError(0, exception.getMessage());
	}

	@Override
	public void onComplete(String response) {
		Log.i("loginDebug" , "arg0 = " + response);
		owner.listener.onComplete(response, owner.accessTokenValue);
	}
}
