/*
 * Receives the outcome of the JPush tag registration made at login and ignores it, since gotResult
 * is empty.
 */
package com.velneria.goyeah.wxapi;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class WxTagCallback implements TagAliasCallback {
	final WXEntryActivity activity;

	WxTagCallback(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void gotResult(int code, String astr, Set<String> set) {
	}
}
