/*
 * Runs Weibo SSO login and then fetches the user's profile. Each login call builds a new
 * AuthConfig and SsoAuthHandler and starts authorization. The activity must forward
 * onActivityResult so the handler can complete. On a valid token, WeiboAuthListener keeps the
 * token and its string value and calls showUserInfo. showUserInfo's UsersApi request reports
 * through WeiboRequestListener, which reads listener and accessTokenValue from this object.
 * Invalid tokens, cancellations and SDK exceptions go straight to the stored listener.
 */
package com.velneria.goyeah.login.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;

import weiboauth.AuthConfig;
import weiboauth.AuthListener;
import weiboauth.TokenHolder;
import weibosso.SsoAuthHandler;

public class WeiboLogin {

	private String appKey = "";
	private TokenHolder accessToken;
	LoginListener listener;
	String accessTokenValue;
	private Context context;
	private Activity activity;
	
	private SsoAuthHandler ssoHandler;
	public String redirectUrl = "https://api.weibo.com/oauth2/default.html";
	public String scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," + "invitation_write";
	private AuthConfig authInfo;
	
	public WeiboLogin(Context context, Activity activity, String wbAppId) {
		this.appKey = wbAppId;
		this.context = context;
		this.activity = activity;
		init();
	}
	
	private void init() {
		
	}
	
	
	/**
	 * listener is set before authorize is called, because the callbacks use it without a null
	 * check.
	 */
	@SuppressWarnings("deprecation")
	public void login(LoginListener listener){
		// 创建授权认证信息
		authInfo = new AuthConfig(context, appKey, redirectUrl, scope);

		ssoHandler = new SsoAuthHandler(activity, authInfo);
		
		this.listener = listener;
		// 异步调用，参数为认证监听器，用于监听认证的结果
		ssoHandler.authorize(new WeiboAuthListener());
	}
	
	/**
	 * 微博认证授权回调类。
	 */
	class WeiboAuthListener implements AuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			accessToken = TokenHolder.parseAccessToken(values);
			// The token field is replaced on every completion, even when the new token is invalid.
			if (accessToken.isSessionValid()) {
				Log.i("loginDebug" ,"token received");
				accessTokenValue = accessToken.getToken();
				showUserInfo();
			} else {
				// For an invalid token, the bundle's "code" becomes the error code, or 0 when
				// absent or not numeric. For example, code "123" gives error 123 and message "授权失败\nObtained the
				// code: 123".
				String code = values.getString("code");
				String message = "授权失败";
				int error = 0;
				if (!TextUtils.isEmpty(code)) {
					try {
						error = Integer.valueOf(code);
					} catch (NumberFormatException e) {
						error = 0;
					}
					message = message + "\nObtained the code: " + code;
				}
				listener.onError(error, message);
			}
		}

		@Override
		public void onCancel() {
			listener.onCancel();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			listener.onError(0, e.getMessage());
		}
	}
	
	private void showUserInfo() {
		// 获取用户信息接口
		UsersApi usersAPI = new UsersApi(activity, appKey, accessToken);
		WeiboRequestListener requestListener = new WeiboRequestListener(this);// 异步获取用户信息
		// The uid string is parsed as a long, so a missing or non-numeric uid throws
		// NumberFormatException here.
		usersAPI.show(Long.valueOf(accessToken.getUid()).longValue(), requestListener);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // SSO 授权回调
        if (ssoHandler != null) {
            // Does nothing before the first login, because the handler is only created in login.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}
	
	public void logout() {
		
	}
}
