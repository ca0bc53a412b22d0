/*
 * Drives QQ login through the Tencent SDK in two callback stages. login stores the caller's
 * listener and starts authorization. The first QqLoginListener (type 0) saves the openid from the
 * response and starts a UserInfoThread, which requests the user profile with a second listener
 * (type 1). That second callback passes the profile JSON and the openid to the stored listener.
 * onActivityResult must be forwarded so the SDK can deliver its result.
 */
package com.velneria.goyeah.login.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLogin {

	public String appId;
	Activity activity;
	
	private LoginListener listener;
	Tencent tencent;
	private String scope = "all";
	private String openId;
	
	private Context context;
	
	public QqLogin(Context context, Activity activity, String qqAppId) {
		this.appId = qqAppId;
		this.context = context;
		this.activity = activity;
		initTencent();
		
	}
	
	/**
	 * 初始化tencent对象
	 */
	private void initTencent() {
		if(tencent == null) {
			tencent = Tencent.createInstance(appId, context);
		}	
	}
	
	
	/**
	 * QQ登录
	 */
	public void login(LoginListener listener){
		this.listener = listener;
		
		// A session that is still valid is logged out first, so each call runs a fresh
		// authorization and refreshes openId.
		if (!tencent.isSessionValid()) {
			tencent.login(activity, scope, new QqLoginListener(0));// 登录
		} else {
			tencent.logout(activity);// 退出登录
			tencent.login(activity, scope, new QqLoginListener(0));// 重新登录
		}
	}

	/**
	 * QQ登录回调
	 *
	 */
	class QqLoginListener implements IUiListener {

		final QqLogin owner = QqLogin.this;

		// 0：登录回调，1：获取用户信息回调
		private int requestType;

		QqLoginListener(int requestType) {
			this.requestType = requestType;
		}

		@Override
		public void onComplete(Object response) {
			// Stage 0 replaces openId before the profile fetch. optString gives an empty string
			// when the response has no openid.
			if(requestType == 0) {
				openId = ((JSONObject) response).optString("openid");
				new UserInfoThread(this).start();
			} else {
				if(listener != null) {
					listener.onComplete(response.toString(), openId);
				}
			}
		}

		@Override
		public void onError(UiError e) {
			// Errors and cancels from either stage reach the caller only when a listener was
			// stored.
			if(listener != null) {
				listener.onError(e.errorCode, e.errorMessage);
			}
		}

		@Override
		public void onCancel() {
			if(listener != null) {
				listener.onCancel();
			}
		}

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	/**
	 * QQ登出
	 */
	public void logout() {
		if(tencent != null) {
			tencent.logout(context);
		}
	}
}
