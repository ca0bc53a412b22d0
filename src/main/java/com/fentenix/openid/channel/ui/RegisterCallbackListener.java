/*
 * Routes each edit of the attached register input to RegisterActivity.handleInputChanged and keeps
 * no state of its own.
 */
package com.fentenix.openid.channel.ui;

import app.device.InputCallbacks.InputCallback;

final class RegisterCallbackListener implements InputCallback {

    RegisterCallbackListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput() {
        RegisterActivity.handleInputChanged(activity);
    }

    final RegisterActivity activity;
}
