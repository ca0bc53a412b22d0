/*
 * Wraps one private SharedPreferences file for account data: plain string get/put, plus a per-name
 * boolean stored under "not_remind_" followed by the name. Every write uses commit(), which writes
 * synchronously, so the value is on disk when the call returns.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.openid.channel.SessionManager;

/**
 * 帐号信息的本地保存：登录帐号列表、最近登录用户，以及每个帐号"不再提醒绑定手机"的标记
 */
public class AccountStore {
	private static final String PREFS_NAME = "fentenix_openid_accounts";
	private static final String FLAG_PREFIX = "not_remind_";

	private SharedPreferences prefs;

	/** 使用会话中保存的应用context */
	public AccountStore() {
		// Requires SessionManager to already hold a context.
		this(SessionManager.getInstance().getContext());
	}

	public AccountStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/** 同putString，value为null时删除该项 */
	public void store(String key, String value) {
		putString(key, value);
	}

	/** 该帐号是否已选择不再提醒绑定手机 */
	public boolean hasAccount(String name) {
		// Names never set read as false.
		return prefs.getBoolean(FLAG_PREFIX + name, false);
	}

	public void setRemember(String name, boolean remember) {
		prefs.edit().putBoolean(FLAG_PREFIX + name, remember).commit();
	}
}
