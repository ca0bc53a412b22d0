/*
 * Wraps one private SharedPreferences file as a process-wide singleton, with typed save and get
 * methods that write synchronously through commit.
 */
package com.velneria.goyeah.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 应用的本地配置(SharedPreferences "goyeah")
 */
public class AppPreferences {

	private static final String PREFERENCES_NAME = "goyeah";
	private static AppPreferences instance;
	private Context context;
	private SharedPreferences preferences;

	private AppPreferences(Context context) {
		this.context = context.getApplicationContext();
		preferences = this.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized AppPreferences getInstance(Context context) {
		// A new instance is built whenever the application context differs from the cached one.
		// The stored context is always the application context, so any Context may be passed in.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AppPreferences(context);
		}
		return instance;
	}

	public void save(String key, String value) {
		// Each save opens its own editor and commit blocks until the write finishes, so several
		// saves in a row mean several disk writes.
		preferences.edit().putString(key, value).commit();
	}

	public void save(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public void save(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	/**
	 * 没有保存过的key返回""
	 */
	public String getString(String key) {
		String value = preferences.getString(key, "");
		return value == null ? "" : value;
	}

	public boolean getBoolean(String key) {
		// Missing keys read as false and 0, which cannot be told apart from a stored false or 0.
		return preferences.getBoolean(key, false);
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	/**
	 * 清除所有保存的数据
	 */
	public void CleanSharedKey() {
		// Clears every key in this file, including the ISLOGIN flag that AppUtils.isLogin reads.
		Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}
}
