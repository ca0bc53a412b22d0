/*
 * Process-wide session holder. The application context, force-login flag and current account live
 * on the singleton, while the app id, storage keys and environment are static fields written by
 * IpayOpenidApi. Saved accounts are kept in AccountStore as one JSON array under userListKey:
 * getUserList parses that array, and saveUser writes it back with the given account moved to the
 * front. setContext must run before getUserList, which builds its AccountStore from the stored
 * context.
 */
package com.fentenix.openid.channel;

import android.content.Context;

import app.device.AccountStore;

import com.fentenix.openid.channel.account.Account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * session管理类 
 * 1.保存用户列表 
 * 2.保存当前用户
 * 3.保存context对象 
 * 4.保存当前SDK的环境信息
 */
public class SessionManager {
	protected static SessionManager instance;

	private Context appContext;
	private boolean forceLogin;
	private Account currentUser;

	public static String appId;
	/**
	 * IpayOpenidApi reads the JSON stored under this key; any non-empty value there leads to a
	 * silent login.
	 */
	public static String lastUserKey = "last_user";// 用户账号登入缓存
	public static String userListKey = "user_list";// 用户账号登入缓存

	public static int environment = 1;

	/**
	 * Serializes every account and stores the array text under userListKey, replacing the previous
	 * list. An account whose toJson throws is left out and the others are still saved.
	 */
	public static void saveUserList(List<Account> userList) {
		AccountStore accountStore = new AccountStore();
		JSONArray jsonArray = new JSONArray();
		for (Account user : userList) {
			try {
				jsonArray.put(user.toJson());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		accountStore.putString(userListKey, jsonArray.toString());
	}

	/**
	 * 获取这个类的实例
	 * @return
	 */
	public static SessionManager getInstance() {
		if (instance == null) {
			synchronized (SessionManager.class) {
				if (instance == null) {
					instance = new SessionManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 配置这次sessionManager的context对象
	 * @param context
	 */
	public final void setContext(Context context) {
		// Stores the application context rather than the Activity passed in, so the long-lived
		// singleton does not keep a reference to the Activity; a null argument throws here.
		this.appContext = context.getApplicationContext();
	}

	/**
	 * 设置当前会话正在使用的用户帐号
	 * @param currentUser
	 */
	public final void setCurrentUser(Account currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * 保存当前会话的强制登录标识
	 * @param forceLogin
	 */
	public final void setForceLogin(boolean forceLogin) {
		this.forceLogin = forceLogin;
	}

	/**
	 * 获取当前会话强制登录标识信息
	 * @return
	 */
	public final boolean isForceLogin() {
		return forceLogin;
	}

	/**
	 * 保存用户帐号,放在用户列表的最前面
	 * @param user
	 */
	
	public final void saveUser(Account user) {

		List<Account> userList = getUserList();
		if (userList == null) {
			userList = new ArrayList<Account>();
		}

		// Removes at most the first entry with a matching user id, then inserts the account at
		// index 0. For example, saving B into [A, B, C] gives [B, A, C]. The break stops the loop
		// right after the removal, so the list is not iterated after it has changed.
		for (Account userItem : userList) {
			if (userItem.getUserId() == user.getUserId()) {
				userList.remove(userItem);
				break;
			}
		}
		userList.add(0, user);

		saveUserList(userList);
	}

	/**
	 * 获取应用的context对象
	 * @return
	 */
	public final Context getContext() {
		return appContext;
	}

	/**
	 * 获取会话的当前帐号
	 * @return
	 */
	public final Account getCurrentUser() {
		return currentUser;
	}

	/**
	 * 获取保存的帐号列表
	 * @return
	 */
	public final List<Account> getUserList() {

		AccountStore accountStore = new AccountStore(appContext);
		String userListJson = accountStore.getString(userListKey, "");
		List<Account> userList = new ArrayList<Account>();
		// An empty stored string yields an empty list, never null. A parse error partway through
		// keeps the accounts already read.
		if (!userListJson.isEmpty()) {
			try {
				JSONArray jsonArray = new JSONArray(userListJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					Account user = new Account();
					user.fromJson(jsonArray.getJSONObject(i));
					userList.add(user);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return userList;
	}

}
