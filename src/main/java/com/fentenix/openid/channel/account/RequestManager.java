/*
 * Single entry point for account requests. Each send overload pairs a request type with the
 * response class to parse and a success/failure code pair. It wraps them in a Reply and passes it
 * to NetworkManager. The Reply shows a loading dialog as soon as it is built, dismisses it when
 * either callback arrives, and then posts exactly one message to the caller's handler.
 */
package com.fentenix.openid.channel.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.fentenix.openid.channel.SessionManager;
import com.fentenix.openid.channel.response.AccountResponse;
import com.fentenix.openid.channel.response.AckResponse;
import com.fentenix.openid.channel.response.BaseResponse;
import com.fentenix.openid.channel.response.LoginResponse;
import com.fentenix.openid.channel.response.PlainResponse;
import com.fentenix.openid.channel.response.ResultResponse;
import com.fentenix.openid.channel.response.SimpleResponse;
import com.fentenix.openid.channel.response.SmsCodeResponse;
import com.fentenix.openid.channel.response.StatusResponse;
import com.fentenix.openid.channel.response.UserIdResponse;
import com.fentenix.openid.channel.web.NetworkManager;
import com.fentenix.openid.channel.web.ResponseCallback;

import org.json.JSONObject;

import request.ApiRequest;
import request.BindPhoneRequest;
import request.LoginRequest;
import request.ModifyPasswordRequest;
import request.ModifyUserNameRequest;
import request.ResetPasswordRequest;
import request.SendCodeRequest;
import request.UpdatePasswordRequest;
import request.VerifyCodeRequest;
import ui.widget.LoadingDialog;
import util.CryptoUtil;

/**
 * 发送帐号请求并把结果交给界面的Handler：msg.arg1为结果码，msg.obj为对应的BaseResponse。
 * 结果码（成功/失败）：登录 16/17，绑定手机 20/21，解除绑定 22/23，修改密码 24/25，
 * 发送验证码 32/33，找回密码校验 34/35（成功时arg2为用户ID），找回后设置密码 36/37，
 * 一键注册 38/39，修改用户名 40/41；失败时arg2为服务端的RetCode，并提示ErrMsg。
 */
public final class RequestManager {
	private static final RequestManager instance = new RequestManager();

	public static RequestManager getInstance() {
		return instance;
	}

	/** 密码加密：AES后Base64 */
	public static String encrypt(String text) {
		// The text is UTF-8 encoded, encrypted with the key from CryptoUtil, then Base64-encoded
		// with NO_WRAP so the result has no line breaks. Any error, including a null text, becomes
		// IllegalStateException.
		try {
			return Base64.encodeToString(CryptoUtil.encrypt(text.getBytes("UTF-8"),
					CryptoUtil.getKey().getBytes()), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void send(Activity activity, LoginRequest request, Handler handler) {
		Reply reply = new Reply(activity, handler, AccountResponse.class, 16, 17);
		// Only login replies get the request attached. It is set before sending so the callback
		// can read the name and password from it.
		reply.login = request;
		NetworkManager.getInstance().sendRequest(request, reply);
	}

	public void send(Activity activity, ApiRequest request, Handler handler) {
		// ApiRequest is the one-click registration path and is parsed as LoginResponse.
		NetworkManager.getInstance().sendRequest(request,
				new Reply(activity, handler, LoginResponse.class, 38, 39));
	}

	public void send(Activity activity, BindPhoneRequest request, Handler handler) {
		NetworkManager.getInstance().sendRequest(request,
				new Reply(activity, handler, PlainResponse.class, 20, 21));
	}

	public void send(Activity activity, VerifyCodeRequest request, Handler handler) {
		NetworkManager.getInstance().sendRequest(request,
				new Reply(activity, handler, AckResponse.class, 22, 23));
	}

	public void send(Activity activity, ModifyPasswordRequest request, Handler handler) {
		NetworkManager.getInstance().sendRequest(request,
				new Reply(activity, handler, ResultResponse.class, 24, 25));
	}

	public void send(Activity activity, SendCodeRequest request, Handler handler) {
		NetworkManager.getInstance().sendRequest(request,
				new Reply(activity, handler, SmsCodeResponse.class, 32, 33));
	}

	public void send(Activity activity, ResetPasswordRequest request, Handler handler) {
		NetworkManager.getInstance().sendRequest(request,
				new Reply(activity, handler, UserIdResponse.class, 34, 35));
	}

	public void send(Activity activity, UpdatePasswordRequest request, Handler handler) {
		NetworkManager.getInstance().sendRequest(request,
				new Reply(activity, handler, StatusResponse.class, 36, 37));
	}

	public void send(Activity activity, ModifyUserNameRequest request, Handler handler) {
		NetworkManager.getInstance().sendRequest(request,
				new Reply(activity, handler, SimpleResponse.class, 40, 41));
	}

	/** 一次请求的等待框和结果分发 */
	static final class Reply implements ResponseCallback {
		final Activity activity;
		final Handler handler;
		/**
		 * Raw class given to BaseResponse.create. It must match the request, since the login
		 * success path casts the result to AccountResponse.
		 */
		final Class responseClass;
		final int okCode;
		final int failCode;
		final LoadingDialog dialog;
		LoginRequest login;

		Reply(Activity activity, Handler handler, Class responseClass, int okCode, int failCode) {
			this.activity = activity;
			this.handler = handler;
			this.responseClass = responseClass;
			this.okCode = okCode;
			this.failCode = failCode;
			// Building a Reply shows a dialog, so every send must be called on the UI thread with
			// a live activity.
			dialog = new LoadingDialog(activity);
			dialog.show();
		}

		@Override
		public void onSuccess(JSONObject json) {
			dialog.dismiss();
			BaseResponse response = BaseResponse.create(responseClass, json);
			// A server error can arrive through the success callback with a non-zero RetCode; it
			// takes the failure path.
			if (response.getHead().retCode != 0) {
				fail(response);
				return;
			}
			Message msg = handler.obtainMessage();
			msg.arg1 = okCode;
			msg.obj = response;
			// The current user is set before the message is sent, so the handler already sees the
			// logged-in account; its password is the value from the request.
			if (login != null) {
				Account account = new Account();
				account.fromAccountResponse((AccountResponse) response,
						login.getLoginName(), login.getPassword());
				SessionManager.getInstance().setCurrentUser(account);
			}
			if (response instanceof UserIdResponse) {
				// For password-recovery checks arg2 carries the user id; other successes leave
				// arg2 at 0.
				msg.arg2 = ((UserIdResponse) response).getUserId();
			}
			handler.sendMessage(msg);
		}

		@Override
		public void onFailure(JSONObject json) {
			dialog.dismiss();
			// Failure bodies are parsed with the same response class, so getHead() must work on
			// them too.
			fail(BaseResponse.create(responseClass, json));
		}

		private void fail(BaseResponse response) {
			String errMsg = response.getHead().errMsg;
			// The toast appears only for a non-empty ErrMsg; the handler gets the failure code and
			// RetCode either way.
			if (!TextUtils.isEmpty(errMsg)) {
				Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
			}
			Message msg = handler.obtainMessage();
			msg.arg1 = failCode;
			msg.arg2 = response.getHead().retCode;
			msg.obj = response;
			handler.sendMessage(msg);
		}
	}
}
