/*
 * Drives the WeChat login steps for WXEntryActivity. Message 2 carries the token, which is saved
 * and used to fetch the user profile; 3 carries the profile, which is sent to the account login; 4
 * carries the account user and completes the login; -1 shows the failure and closes the activity.
 * Each step passes activity.handler to the next task so the reply comes back here, and later steps
 * rely on fields that earlier ones stored.
 */
package com.velneria.goyeah.wxapi;

import android.os.Handler;
import android.os.Message;

import account.LoginTask;
import account.WechatUserInfoTask;

import app.session.LoginSession;

import com.velneria.goyeah.model.AuthToken;
import com.velneria.goyeah.model.UserInfo;
import com.velneria.goyeah.model.UserInfo2;
import com.velneria.goyeah.util.AppPreferences;

/**
 * 微信登录事件处理
 *
 */
class WxEntryHandler extends Handler{
	final WXEntryActivity activity;

	WxEntryHandler(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			//获取token
			activity.wxToken = (AuthToken) msg.obj;
			AppPreferences.getInstance(activity).save("access_token", activity.wxToken.getAccess_token());
			AppPreferences.getInstance(activity).save("refresh_token", activity.wxToken.getRefresh_token());
			AppPreferences.getInstance(activity).save("openid", activity.wxToken.getOpenid());
			//获取用户信息
			new WechatUserInfoTask(activity, "https://api.weixin.qq.com/sns/userinfo?access_token="+activity.wxToken.getAccess_token()+"&openid="+activity.wxToken.getOpenid(), activity.handler, 3);
			break;
		case 3:
			activity.wxUser = (UserInfo2) msg.obj;
			//账户登录
			LoginSession session = new LoginSession(activity.wxToken.getOpenid(), "2", activity.wxUser);
			new LoginTask(activity, session, activity.handler, 4);
			break;
		case 4:
			// userInfo must be set before onLoginSuccess, which reads every saved field from it.
			activity.userInfo = (UserInfo) msg.obj;
			activity.onLoginSuccess();
			break;
		case -1:
			activity.FailureToast(msg.obj);
			activity.finish();
			break;
		}
	}
}
