/*
 * On each password edit, stores the text with spaces removed as the old password and lets the
 * activity recompute whether submit is enabled.
 */
package com.fentenix.openid.channel.ui;

import app.device.InputCallbacks;

final class PasswordInputCallback implements InputCallbacks.InputCallback {
	final ModifyPasswordActivity activity;

	PasswordInputCallback(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInput() {
		activity.oldPassword = activity.passwordEdit.getText().toString().trim().replaceAll(" ", "");
		activity.updateSubmitState();
	}

}
