/*
 * Builds a UserInfo2 from a third-party login's JSON result, using the nickname, the
 * "figureurl_qq_2" picture and province joined with city. It then passes that user and the access
 * token to a LoginTask under session type "1". JSON parse errors and reported errors both show a
 * failure toast.
 */
package com.velneria.goyeah.activity;

import account.LoginTask;

import app.session.LoginSession;

import com.velneria.goyeah.login.other.LoginListener;
import com.velneria.goyeah.model.UserInfo2;
import com.velneria.goyeah.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

class LoginQqListener extends LoginListener {

	private final LoginActivity activity;
	
	LoginQqListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		super.onCancel();
	}

	@Override
	public void onComplete(String result, String accessToken) {
		DebugLog.D("result:" + result);
		DebugLog.D("token:" + accessToken);
		try {
			JSONObject json = new JSONObject(result);
			// Province and city are joined with no separator, and optString turns a missing field
			// into an empty string.
			activity.loginUser = new UserInfo2(json.optString("nickname"),
					json.optString("figureurl_qq_2"), json.optString(
							"province") + json.optString("city"));
			new LoginTask(activity, new LoginSession(accessToken, "1",
					activity.loginUser), activity.handler,
					1);

		} catch (JSONException e) {
			e.printStackTrace();
			activity.failureToast(e.toString());
		}
	}

	@Override
	public void onError(int code, String msg) {
		activity.failureToast(msg);
	}
}
