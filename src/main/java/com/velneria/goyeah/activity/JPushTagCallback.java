/*
 * Receives the push library's tag and alias result for the welcome screen; the result is ignored.
 */
package com.velneria.goyeah.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 极光推送的回调。
 * 
 */
class JPushTagCallback implements TagAliasCallback {
	final WelcomeActivity activity;

	JPushTagCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {

	}
}
