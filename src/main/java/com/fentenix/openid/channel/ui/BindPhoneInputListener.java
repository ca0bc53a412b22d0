/*
 * Stores the space-stripped text of passwordEdit in the activity's phone field and lets the
 * activity recompute whether submit is allowed.
 */
package com.fentenix.openid.channel.ui;

import app.device.InputCallbacks.InputCallback;

final class BindPhoneInputListener implements InputCallback {

    BindPhoneInputListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput() {
        activity.phone = activity.passwordEdit.getText().toString().trim()
                .replaceAll(" ", "");
        activity.updateSubmitState();
    }

    final BindPhoneActivity activity;
}
