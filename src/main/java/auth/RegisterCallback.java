/*
 * Handles the reply to a registration request in the same shape as the login callback. RetCode 0
 * or 3112 counts as success. The returned user id, login name and token then go into the account
 * API's static fields, the user info is cached when it has a voucher, and the listener gets the
 * name set in AuthManager. Other codes, or a reply that cannot be decoded, show a toast and report
 * the code or -1. Each reply path ends by dismissing AuthManager's shared loading dialog.
 */
package auth;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.account.channel.ipay.IpayAccountApi;
import com.fentenix.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.utils.LogUtil;

import org.json.JSONObject;

import callback.RequestCallback;
import resource.ResourceLookup;
import response.RegisterResponse;

final class RegisterCallback implements RequestCallback {

	final AuthManager manager;
	final Activity activity;
	final AuthManager.ResultListener listener;

	RegisterCallback(AuthManager manager, Activity activity,
			AuthManager.ResultListener listener) {
		this.manager = manager;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void dismissPD() {
		if (null != manager.loadingDialog) {
			manager.loadingDialog.dismiss();
		}
	}

	@Override
	public void onError(JSONObject jb) {
		RegisterResponse response = (RegisterResponse) RegisterResponse.decodeJson(RegisterResponse.class, jb);
		String msg = "";
		try {
			// A null response throws here and is caught, leaving msg empty.
			msg = response.getmHeader().ErrMsg;
		} catch (Exception e) {
			LogUtil.debug(e.getLocalizedMessage());
			e.printStackTrace();
		}
		// The fallback text goes into the header passed to the listener; the toast below uses msg
		// as read above.
		if (TextUtils.isEmpty(msg) && response != null) {
			response.getmHeader().ErrMsg = ResourceLookup.getString(activity,
					"ipay_network_unconnent");
		}
		LogUtil.debug("注册失败：" + msg);
		AuthManager.showToast(activity, msg);

		// Reports -1 when nothing could be decoded.
		listener.onResult(response != null ? response.getmHeader().RetCode : -1, null, null, null,
				response);
		if (manager.loadingDialog != null) {
			manager.loadingDialog.dismiss();
		}
	}

	@Override
	public void onPostExeute(JSONObject jb) {
		RegisterResponse response = (RegisterResponse) RegisterResponse.decodeJson(RegisterResponse.class, jb);
		// Same success rule as login: RetCode 0 or 3112.
		if (response == null
				|| (response.getmHeader().RetCode != 0 && response.getmHeader().RetCode != 3112)) {
			int retcode = -1;
			if (response != null) {
				retcode = response.getmHeader().RetCode;
			}
			String msg;
			if (response == null
					|| TextUtils.isEmpty(response.getmHeader().ErrMsg)) {
				msg = ResourceLookup.getString(activity, "ipay_network_unconnent");
			} else {
				msg = response.getmHeader().ErrMsg;
			}
			LogUtil.debug("-----注册失败----" + msg);
			AuthManager.showToast(activity, msg);
			// Unlike the login failure path, the decoded response is passed to the listener.
			listener.onResult(retcode, "", "", "", response);
		} else {
			if (response.getUserInfo() != null) {
				LogUtil.debug("----Register SUCCESS----");
				String userDc = response.getUserInfo().voucher;
				String userId = response.getUserInfo().userID;
				String userName = response.getUserInfo().loginName;
				String LoginToken = response.getUserInfo().token;
				LogUtil.info("注册成功：userDC:" + AuthManager.mask(userDc));
				LogUtil.info("注册成功：UID:" + userId);
				LogUtil.info("注册成功：LoginName:" + userName);
				LogUtil.info("注册成功：LoginToken:" + AuthManager.mask(LoginToken));
				
				IpayAccountApi.mUserID = userId;
				IpayAccountApi.mUserName = userName;
				IpayAccountApi.mToken = LoginToken;

				// Unlike login, cached userDc entries are not removed before this one is added.
				if (!TextUtils.isEmpty(userDc)) {
					LogUtil.debug("注册成功，更新数据：userDC:" + AuthManager.mask(userDc));

					AccountCacheHelper.getInstance().addOrUpdateAccount(activity, response.getUserInfo());
				}
				// Reports manager.userName, the name the caller registered with, rather than the
				// server's loginName.
				listener.onResult(response.getmHeader().RetCode, manager.userName, userDc, LoginToken, response);
			}

		}

		if (manager.loadingDialog != null) {
			manager.loadingDialog.dismiss();
		}
	}

	@Override
	public void onPreExecute() {
	}

}
