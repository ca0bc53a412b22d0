/*
 * Takes the result of a third-party login and maps the returned JSON to a UserInfo2 with fastjson,
 * storing it on LoginActivity. It then passes that user and the access token to a LoginTask under
 * session type "3". Errors show a failure toast, and cancelling does nothing extra.
 */
package com.velneria.goyeah.activity;

import android.text.TextUtils;

import account.LoginTask;

import app.session.LoginSession;

import com.alibaba.fastjson.JSON;
import com.velneria.goyeah.login.other.LoginListener;
import com.velneria.goyeah.model.UserInfo2;

class LoginOtherPlatformListener extends LoginListener {

	private final LoginActivity activity;
	
	LoginOtherPlatformListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		super.onCancel();
	}

	@Override
	public void onComplete(String result, String accessToken) {
		super.onComplete(result, accessToken);
		// A null or empty result is dropped silently, with no LoginTask and no toast.
		if (!TextUtils.isEmpty(result)) {
			activity.loginUser = JSON.parseObject(result, UserInfo2.class);
			new LoginTask(activity, new LoginSession(accessToken, "3",
					activity.loginUser), activity.handler,
					1);

		}
	}

	@Override
	public void onError(int code, String msg) {
		super.onError(code, msg);
		activity.failureToast(msg);
	}

}
