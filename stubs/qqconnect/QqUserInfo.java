/*
 * Stand-in, not the Tencent open SDK (its user-info request under the name the app uses): answers
 * on the main thread with the user-info JSON of the account the Tencent stand-in signed in, or an
 * error when the session is not valid.
 */
package qqconnect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QqUserInfo {

	private final QQToken token;

	public QqUserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final String user = Tencent.userInfo(token);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (user == null) {
					listener.onError(new UiError(100016, "access token 无效", null));
					return;
				}
				try {
					listener.onComplete(new JSONObject(user));
				} catch (JSONException e) {
					listener.onError(new UiError(-4, e.getMessage(), null));
				}
			}
		});
	}
}
