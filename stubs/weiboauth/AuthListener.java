/*
 * Stand-in, not the Weibo SDK (its sign-in listener, under the name the app uses).
 */
package weiboauth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface AuthListener {

	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
