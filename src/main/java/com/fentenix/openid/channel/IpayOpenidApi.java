/*
 * Entry point a host app calls to run the OpenId flow. initOpenId stores the context and
 * environment in SessionManager and sets up statistics. loginOpenId stores the caller's callback
 * and app id, then either replays the cached last account as a login request or opens
 * LoginActivity. settingCenterOpenId opens SettingCenterActivity. Results reach the caller later
 * through mLoginResultCallback, which LoginHandler reads when the reply arrives, so a login or
 * setting-center call must have stored it first. The singleton and the static fields are
 * process-wide state shared with SessionManager and the screens.
 */
package com.fentenix.openid.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import app.device.AccountStore;
import app.device.LogUtil;
import app.device.ResourceUtil;
import app.device.StatsReporter;

import app.report.AppInfo;
import app.report.DeviceInfo;
import app.report.Header2;
import app.report.UserInfo;

import app.stats.StatisticsManager;

import com.fentenix.openid.channel.account.Account;
import com.fentenix.openid.channel.account.RequestManager;
import com.fentenix.openid.channel.ui.LoginActivity;
import com.fentenix.openid.channel.ui.SettingCenterActivity;
import com.fentenix.openid.channel.web.RequestParams;

import request.LoginRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OpenId登录的接口
 */
public class IpayOpenidApi {

	/** 单例，apimanager */
	private static IpayOpenidApi accountApi;
	/** 调用者的回调 */
	public LoginResultCallback mLoginResultCallback;

	/** 登录方式 */
	public static int mRegType = 2;
	/** 用户名 */
	public static String mUserName;
	public static String mToken = "";
	public static String mUserID = "";

	public static final String TAG = IpayOpenidApi.class.getSimpleName();
	/** 登录成功 */
	public static final int LOGIN_SUCCESS = 0;
	/** 登录失败 */
	public static final int LOGIN_FAIL = 1;
	/** 登陆中 */
	public static final int LOGIN_ING = 3;
	/** 登录失败，返回错误码 */
	public static final int LOGIN_FAIL_DEFAULT = 999;

	/**
	 * 获取单例
	 * @return
	 */
	public static IpayOpenidApi getInstance() {
		if (accountApi == null) {
			synchronized (IpayOpenidApi.class) {
				// The second check inside the lock stops a thread that waited for the lock from
				// creating a second instance after another thread already made one.
				if (accountApi == null) {
					accountApi = new IpayOpenidApi();

				}
			}
		}
		return accountApi;

	}

	private IpayOpenidApi() {
	}

	/**
	 * 执行openid登录步骤时的整体操作<br>
	 * 初始化统计模块
	 * 
	 * @param context
	 * @param environment
	 * @param channelId
	 */
	public void initOpenId(Activity context, int environment,
			String channelId) {
		// The context must be stored before any request is sent, because NetworkManager reads
		// SessionManager's context to test connectivity before each request.
		SessionManager.getInstance().setContext(context);
		SessionManager.environment = environment;
		DeviceInfo.setPermitPosition(false);
		statisticsInit(context, channelId);
		StatsReporter.report("100001", null);
	}

	/**
	 * 登陆接口,第三方应用需要调用这个接口来实现登陆功能
	 * 
	 * @param context
	 *            应用的activity实例
	 * @param app_id
	 *            分配的应用id
	 * @param isForceLogin
	 *            是否需要强制让用户登陆一个新帐号,true为是,false为否
	 */
	public void loginOpenId(final Activity context, final String app_id,
			final boolean isForceLogin, LoginResultCallback loginResultCallback) {

		// Without a callback there is nowhere to report, so the call only logs and returns; the
		// later checks report LOGIN_FAIL through the given callback before returning.
		if (loginResultCallback == null) {
			LogUtil.e(TAG, "mLoginResultCallback is null ");
			return;
		}
		if (context == null) {
			LogUtil.e(TAG, "Activity is null ");
			loginResultCallback.onLoginResult(LOGIN_FAIL, "Activity is null");
			return;
		}
		if (app_id == null) {
			Toast.makeText(context, "loginOpenId -- app_id is null ",
					Toast.LENGTH_SHORT).show();
			loginResultCallback.onLoginResult(LOGIN_FAIL,
					"loginOpenId -- app_id is null");
			return;
		}
		// The callback, context, force flag and app id are stored before anything is started,
		// because loginByCertificate reads SessionManager.appId and LoginHandler reads
		// mLoginResultCallback when the reply arrives.
		this.mLoginResultCallback = loginResultCallback;
		SessionManager.getInstance().setContext(context);
		SessionManager.getInstance().setForceLogin(isForceLogin);
		SessionManager.appId = app_id;

		AccountStore accountStore = new AccountStore(context);
		String lastUserJson = accountStore.getString(
				SessionManager.lastUserKey, "");
		// Any non-empty cached last-user JSON leads to a silent login with the stored name and
		// password; only an empty value opens the login screen. The choice depends on the cache
		// alone, not on isForceLogin.
		if (!TextUtils.isEmpty(lastUserJson)) {
			loginByCertificate(context, lastUserJson, isForceLogin);
		} else {
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
		}

		// The statistics event is sent on both paths as soon as the request or activity has been
		// launched, not after the login has finished.
		Map<String, String> extData = new HashMap<String, String>();
		extData.put("OpenIsForceLogin", "" + isForceLogin);
		StatsReporter.report("100002", extData);
	}

	/**
	 * Parses the cached JSON into an Account and sends a LoginRequest built from its login name,
	 * password and the session appId; LoginHandler receives the result. On a JSONException only
	 * the stack trace is printed, so nothing is sent and the callback is not called.
	 */
	private void loginByCertificate(Activity context,
			String lastUserJson, boolean isForceLogin) {
		try {
			JSONObject jsonObject = new JSONObject(lastUserJson);
			Account lastUser = new Account();
			lastUser.fromJson(jsonObject);
			LoginRequest request = new LoginRequest(2, SessionManager.appId,
					lastUser.getLoginName(), lastUser.getPassword());
			RequestManager.getInstance().send(context, request,
					new LoginHandler(this, lastUser, context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进入openid的后台管理设置界面
	 * 
	 * @param context
	 *            应用的activity实例
	 * @param app_id
	 *            分配的应用id
	 * @param mLoginResultCallback
	 */
	public void settingCenterOpenId(Activity context, String app_id,
			LoginResultCallback mLoginResultCallback) {
		// Replaces any callback stored by an earlier loginOpenId, so a login reply handled after
		// this point is delivered to this callback instead.
		this.mLoginResultCallback = mLoginResultCallback;
		SessionManager.getInstance().setContext(context);
		SessionManager.appId = app_id;
		Intent intent = new Intent();
		intent.setClass(context, SettingCenterActivity.class);
		context.startActivity(intent);
		StatsReporter.report("100003", null);
	}

	/**
	 * Returns a JSON with Voucher and appid only when the session has a current user with a
	 * voucher and appId is set. Otherwise it shows the ipay_openid_login_notice toast and returns
	 * null; a JSONException also ends in null.
	 */
	public JSONObject getVoucher_AppId(Activity context) {
		if (context == null) {
			LogUtil.e(TAG, "activity is null");
		}
		JSONObject voucher_AppId = null;
		Account currentUser = SessionManager.getInstance().getCurrentUser();
		if (currentUser == null || currentUser.getVoucher() == null
				|| SessionManager.appId == null) {
			Toast.makeText(
					context,
					ResourceUtil.getStringByName(context,
							"ipay_openid_login_notice"), Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				voucher_AppId = new JSONObject();
				voucher_AppId.put("Voucher", currentUser.getVoucher());
				voucher_AppId.put("appid", SessionManager.appId);
			} catch (JSONException e) {
				Toast.makeText(context, "throw JSONException", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
				voucher_AppId = null;
			}
		}
		return voucher_AppId;
	}

	/**
	 * Maps 100 to phone, 300 to tablet and 200 to tv. Any other value, for example 400, keeps the
	 * default phone.
	 */
	private static String transDeviceType(int type) {
		String ttid = "phone";
		if (type == 100) {
			ttid = "phone";
		} else if (type == 300) {
			ttid = "tablet";
		} else if (type == 200) {
			ttid = "tv";
		}
		return ttid;
	}

	/**
	 * 统计功能初始化
	 * 
	 * @param appContext
	 */
	public void statisticsInit(Context appContext,
			String channelId) {
		// The statistics header is built from the static RequestParams values, the channel id and
		// the device type as text; the app info comes from the package manager.
		PackageManager pm = appContext.getPackageManager();
		// 设备信息
		Header2 header = new Header2(RequestParams.sdkVersion,
				RequestParams.appVersion, "999", channelId,
				"" + transDeviceType(RequestParams.deviceType),
				RequestParams.platId);
		// 获得应用信息
		AppInfo appInfo = null;
		try {
			ApplicationInfo ai = pm.getApplicationInfo(
					appContext.getPackageName(), 0);
			PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
			// PackageInfo.firstInstallTime is used only when SDK_INT is above 8 (API 9 and later);
			// on older platforms the install time is an empty string.
			String installTime = Build.VERSION.SDK_INT > 8 ? (pi.firstInstallTime + "")
					: "";
			appInfo = new AppInfo(ai.name, ai.packageName, pi.versionName,
					installTime, "");
		} catch (PackageManager.NameNotFoundException e) {
			// If the package is not found, appInfo stays null and StatisticsManager.init still
			// runs with it.
			e.printStackTrace();
		}

		// 帐户信息
		UserInfo userInfo = new UserInfo();
		StatisticsManager.init(appContext,
				null, header, appInfo, userInfo);
	}
}
