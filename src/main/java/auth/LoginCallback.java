/*
 * Turns the JSON reply to a login request into one ResultListener call. A failure shows a toast
 * and reports the server's RetCode, or -1 when the reply cannot be decoded. A success is RetCode 0
 * or 3112: it copies the user id, login name and token into the account API's static fields and
 * clears cached userDc entries. It then caches the returned user info when it carries a voucher
 * and reports the result. Each path through onError and onPostExeute ends by dismissing
 * AuthManager's shared loading dialog.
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
import response.LoginResponse;
import response.RegisterResponse;

final class LoginCallback implements RequestCallback {

	final AuthManager manager;
	final Activity activity;
	final AuthManager.ResultListener listener;

	LoginCallback(AuthManager manager, Activity activity,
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
		// Error replies are decoded as RegisterResponse; only the header is read from them.
		RegisterResponse response = (RegisterResponse) RegisterResponse.decodeJson(RegisterResponse.class, jb);
		String msg = "";
		// A null response throws here and is caught, leaving msg empty.
		try {
			msg = response.getmHeader().ErrMsg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty message is filled into the response header with the localized network text
		// before the response goes to the listener.
		if (TextUtils.isEmpty(msg) && response != null) {
			response.getmHeader().ErrMsg = ResourceLookup.getString(activity,
					"ipay_network_unconnent");
		}
		LogUtil.debug("登录失败：" + msg);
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
		LogUtil.verbose("response:" + jb.toString());
		LoginResponse response = (LoginResponse) LoginResponse.decodeJson(LoginResponse.class, jb);

		// 3112 counts as success alongside 0; e.g. a reply with RetCode 3112 takes the success
		// branch and 3112 is passed to the listener unchanged.
		if (response == null
				|| (response.getmHeader().RetCode != 0 && response.getmHeader().RetCode != 3112)) {
			int retcode = -1;
			if (response != null) {
				retcode = response.getmHeader().RetCode;
			}

			String msg;
			// The localized network text stands in when there is no response or no server message.
			if (response == null || TextUtils.isEmpty(response.getmHeader().ErrMsg)) {
				msg = ResourceLookup.getString(activity, "ipay_network_unconnent");
			} else {
				msg = response.getmHeader().ErrMsg;
			}
			LogUtil.debug(msg);
			AuthManager.showToast(activity, msg);
			// Login failure reports empty strings and no response object.
			listener.onResult(retcode, "", "", "", null);// 登录失败
		} else {
			LogUtil.debug("userLogin SUCCESS requestType :" + manager.requestType);
			// A success reply without user info reaches no listener call; only the dialog is
			// closed below.
			if (response.getUserInfo() != null) {
				String userDc = response.getUserInfo().voucher;
				String userId = response.getUserInfo().userID;
				String userName = response.getUserInfo().loginName;
				String LoginToken = response.getUserInfo().token;
				LogUtil.info("登陆成功：userDC:" + AuthManager.mask(userDc));
				LogUtil.info("登陆成功：UID:" + userId);
				LogUtil.info("登陆成功：LoginName:" + userName);
				LogUtil.info("登陆成功：LoginToken:" + AuthManager.mask(LoginToken));

				IpayAccountApi.mUserID = userId;
				IpayAccountApi.mUserName = userName;
				IpayAccountApi.mToken = LoginToken;
				
				// Removes cached userDc entries for this activity before the new account is added.
				AccountCacheHelper.getInstance().removeUserDcAll(activity);

				// 证书登录时返回原有的 userDc，其他方式返回服务端下发的 voucher
				if (manager.requestType == 2) {

					if (!TextUtils.isEmpty(userDc)) {
						LogUtil.info("登录成功，更新数据：userDC:" + AuthManager.mask(userDc));
						AccountCacheHelper.getInstance().addOrUpdateAccount(activity, response.getUserInfo());
					}
					// Reports the userDc the caller supplied, not the voucher just received.
					listener.onResult(response.getmHeader().RetCode, userName,
							manager.userDc, LoginToken, response);

				} else {
					if (!TextUtils.isEmpty(userDc)) {
						LogUtil.info("登录成功，更新数据：userDC:" + AuthManager.mask(userDc));

						AccountCacheHelper.getInstance().addOrUpdateAccount(activity, response.getUserInfo());
					}
					// Password and other modes report the voucher the server returned.
					listener.onResult(response.getmHeader().RetCode, userName,
							userDc, LoginToken, response);
				}
			}
		}

		// Runs after both branches, so the dialog closes on failure as well as success.
		if (manager.loadingDialog != null) {
			manager.loadingDialog.dismiss();
		}
	}

	@Override
	public void onPreExecute() {
	}

}
