/*
 * Dispatches a third-party login to a QQ, WeChat or Weibo helper chosen by the enum value. Each
 * helper is built on its first login and then reused, so an appId passed on a later call for the
 * same type is ignored. The owning activity must forward onActivityResult here so the QQ and Weibo
 * helpers, once created, can finish their flows. logout reaches only the helpers that already
 * exist.
 */
package com.velneria.goyeah.login.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OtherLogin {

	public enum OtherLoginType {
		QQ, WEIXIN, SINA
	}
	
	private QqLogin qqLogin;
	private WeChatLogin wxLogin;
	private WeiboLogin weiboLogin;
	
	private Context context;
	private Activity activity;
	
	public OtherLogin(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}
	
	/**
	 * isWeChatPublicPlatform is read only for WEIXIN. The switch has no default, so a null type
	 * throws NullPointerException.
	 */
	public void login(OtherLoginType type, String appId, boolean isWeChatPublicPlatform, LoginListener listener) {
		switch(type) {
		case QQ:
			loginQq(appId, listener);
			break;
		case WEIXIN:
			loginWeChat(appId, isWeChatPublicPlatform, listener);
			break;
		case SINA:
			loginWeibo(appId, listener);
			break;
		}
	}
	
	private void loginQq(String qqAppId, LoginListener listener) {
		if(qqLogin == null) {
			qqLogin = new QqLogin(context, activity, qqAppId);
		}
		
		qqLogin.login(listener);
	}
	
	private void loginWeChat(String wxAppId, boolean isWeChatPublicPlatform, LoginListener listener) {
		if(wxLogin == null) {
			wxLogin = new WeChatLogin(context, activity, wxAppId);
		}
		
		wxLogin.login(listener, isWeChatPublicPlatform);
	}
	
	private void loginWeibo(String wbAppId, LoginListener listener) {
		if(weiboLogin == null) {
			weiboLogin = new WeiboLogin(context, activity, wbAppId);
		}
		
		weiboLogin.login(listener);
	}
	
	/**
	 * WeChatLogin has no onActivityResult method, so only the QQ and Weibo helpers receive the
	 * result.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(qqLogin != null) {
			qqLogin.onActivityResult(requestCode, resultCode, data);
		}
		
		if(weiboLogin != null) {
			weiboLogin.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void logout() {
		if(qqLogin != null) {
			qqLogin.logout();
		}
		
		if(wxLogin != null) {
			wxLogin.logout();
		}
		
		if(weiboLogin != null) {
			weiboLogin.logout();
		}
	}
}
