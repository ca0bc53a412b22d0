/*
 * Keeps push-message records in their own private SharedPreferences file, separate from the main
 * preferences. It is a singleton that is rebuilt when the application context changes.
 */
package com.velneria.goyeah.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送消息的本地记录(SharedPreferences "goyeah_push")
 */
public class PushPreferences {

	private static final String PREFERENCES_NAME = "goyeah_push";
	private static PushPreferences instance;
	private Context context;
	private SharedPreferences preferences;

	private PushPreferences(Context context) {
		this.context = context.getApplicationContext();
		preferences = this.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PushPreferences getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushPreferences(context);
		}
		return instance;
	}

	public void save(String key, String value) {
		// commit writes synchronously on the calling thread.
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		// A missing key returns an empty string.
		return preferences.getString(key, "");
	}

	public void CleanPlushSharedKey() {
		// Clears only this push file; the main "goyeah" preferences are left untouched.
		preferences.edit().clear().commit();
	}
}
