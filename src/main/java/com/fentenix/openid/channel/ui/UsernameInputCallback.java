/*
 * On each input, re-reads the password field without spaces and refreshes the login button. It
 * clears the auto-filled state once an auto-filled password drops below 16 characters.
 */
package com.fentenix.openid.channel.ui;

import app.device.InputCallbacks;

final class UsernameInputCallback implements InputCallbacks.InputCallback {
	final LoginActivity activity;

	UsernameInputCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInput() {
		activity.password = activity.passwordEdit.getText().toString().trim().replace(" ", "");
		LoginActivity.updateLoginButtonState(activity);
		if (activity.autoFilled && activity.password.length() < 16) {
			LoginActivity.resetAutoFilled(activity);
		}
	}

}
