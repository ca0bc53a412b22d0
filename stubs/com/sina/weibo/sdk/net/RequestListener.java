/*
 * Stand-in, not the Weibo SDK: the listener of an AsyncWeiboRunner request.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException exception);
}
