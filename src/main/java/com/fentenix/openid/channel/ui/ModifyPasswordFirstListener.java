/*
 * Copies the new-password field, trimmed and with all spaces removed, into newPassword on each
 * edit. The activity then rechecks whether submit is allowed.
 */
package com.fentenix.openid.channel.ui;

import app.device.InputCallbacks.InputCallback;

final class ModifyPasswordFirstListener implements InputCallback {
    final ModifyPasswordActivity activity;

    ModifyPasswordFirstListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput() {
        activity.newPassword = activity.newPasswordEdit.getText().toString()
                .trim().replaceAll(" ", "");
        activity.updateSubmitState();
    }
}
