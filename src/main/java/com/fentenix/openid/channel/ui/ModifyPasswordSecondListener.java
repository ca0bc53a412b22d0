/*
 * Copies the confirmation field, trimmed and with all spaces removed, into confirmPassword on each
 * edit, so the activity can recheck its submit button.
 */
package com.fentenix.openid.channel.ui;

import app.device.InputCallbacks.InputCallback;

final class ModifyPasswordSecondListener implements InputCallback {

    final ModifyPasswordActivity activity;

    ModifyPasswordSecondListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput() {
        activity.confirmPassword = activity.confirmEdit.getText().toString()
                .trim().replaceAll(" ", "");
        activity.updateSubmitState();
    }
}
