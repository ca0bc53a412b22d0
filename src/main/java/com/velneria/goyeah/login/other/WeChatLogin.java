/*
 * Starts WeChat authorization by sending a SendAuth request through an IWXAPI. The IWXAPI is
 * created for the app id passed to the constructor, which replaces the field's default value. When
 * the WeChat client is not installed, a short toast is shown and nothing is sent.
 */
package com.velneria.goyeah.login.other;

import android.app.Activity;
import android.content.Context;

import com.velneria.android.framework.util.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatLogin {

	private IWXAPI api;
	private String appId = "YOUR_WECHAT_APP_ID";
	private String scope = "snsapi_userinfo";
	private String state = "exampleSdk";
	private String transaction = "wx_login";
	private Context context;
	
	public WeChatLogin(Context context, Activity activity, String wxAppId) {
		this.context = context;
		appId = wxAppId;
		initApi();
	}
	
	private void initApi() {
		if(api == null) {
			api = WXAPIFactory.createWXAPI(context, appId);
		}
	}
	
	public void login(LoginListener listener, boolean isWeChatPublicPlatform) {
		 if (!api.isWXAppInstalled()) {
			 ToastUtils.toastshort(context, "请先安装微信客户端!");
		 } else {
			 
			// send oauth request
			final SendAuth.Req req = new SendAuth.Req();
	        req.scope = scope;
	        req.state = state;
	        // The transaction tag is set only for the public-platform flow; otherwise the request
	        // keeps its own default.
	        if(isWeChatPublicPlatform) {
	        	req.transaction = transaction;
	        }
	        api.sendReq(req);
		 } 
	}
	
	/**
	 * 微信登出
	 */
	public void logout() {
		
	}
	
}
