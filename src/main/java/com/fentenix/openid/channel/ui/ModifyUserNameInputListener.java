/*
 * Copies the password field, trimmed and without spaces, into password after each edit, then has
 * the activity recheck submit.
 */
package com.fentenix.openid.channel.ui;

import app.device.InputCallbacks.InputCallback;

final class ModifyUserNameInputListener implements InputCallback {

    final ModifyUserNameActivity activity;

    ModifyUserNameInputListener(ModifyUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput() {
        activity.password = activity.passwordEdit.getText().toString().trim()
                .replaceAll(" ", "");
        activity.updateSubmitState();
    }
}
