/*
 * Handles the reply to the cached-account login sent by IpayOpenidApi and decides what the user
 * sees next. When arg1 is 16 it reports the user to statistics and builds a JSON of userID,
 * loginName and loginToken from the session's current user. It then either passes that JSON to the
 * caller's callback or opens BindPhoneActivity. Any other arg1 opens LoginActivity so the user can
 * sign in by hand.
 */
package com.fentenix.openid.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.device.AccountStore;
import app.device.StatsReporter;

import com.fentenix.openid.channel.account.Account;
import com.fentenix.openid.channel.ui.BindPhoneActivity;
import com.fentenix.openid.channel.ui.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginHandler extends Handler {

	final IpayOpenidApi owner;
	final Account account;
	final Activity context;

	LoginHandler(IpayOpenidApi owner, Account account, Activity context) {
		this.owner = owner;
		this.account = account;
		this.context = context;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.arg1) {
		case 16: // 登录请求成功
			StatsReporter.report(new StatsReporter.StatisticsEvent(account.getLoginName(), account.getUserId()));
			// The payload comes from the session's current user, not from the account passed in,
			// so it relies on the success path having set that user before this message arrives.
			Account loginAccount = SessionManager.getInstance().getCurrentUser();

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("userID", loginAccount.getUserId());
				jsonObject.put("loginName", loginAccount.getLoginName());
				jsonObject.put("loginToken", loginAccount.getLoginToken());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// With no secret, the result goes to the callback only if AccountStore already holds
			// this login name; otherwise the phone-binding screen opens and the callback is not
			// called here.
			if(loginAccount.getSecret() == null){
				AccountStore accountStore = new AccountStore(context);
				if(accountStore.hasAccount(loginAccount.getLoginName())){
					owner.mLoginResultCallback.onLoginResult(IpayOpenidApi.LOGIN_SUCCESS,
							jsonObject.toString());
				}else{
					Intent intent = new Intent(context, BindPhoneActivity.class);
					context.startActivity(intent);
				}
			}else{
				owner.mLoginResultCallback.onLoginResult(IpayOpenidApi.LOGIN_SUCCESS,
					jsonObject.toString());
			}
			break;
		default:
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
			break;
		}
	}
}
