/*
 * Receives the push service's tag and alias result for LoginActivity and ignores every result,
 * whatever its status code.
 */
package com.velneria.goyeah.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class LoginTagAliasCallback implements TagAliasCallback {

	private final LoginActivity activity;
	
	LoginTagAliasCallback(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void gotResult(int arg0, String arg1, Set<String> arg2) {

	}

}
