/*
 * Copies the new-name field, trimmed and without spaces, into newName after each edit, then has
 * the activity recheck whether submit is allowed.
 */
package com.fentenix.openid.channel.ui;

import app.device.InputCallbacks.InputCallback;

final class ModifyUserNameAccountListener implements InputCallback {

    final ModifyUserNameActivity activity;

    ModifyUserNameAccountListener(ModifyUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput() {
        activity.newName = activity.newNameEdit.getText().toString().trim()
                .replaceAll(" ", "");
        activity.updateSubmitState();
    }
}
