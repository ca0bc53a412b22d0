/*
 * Routes each edit of its register input to RegisterActivity.handleInputChanged for the owning
 * activity.
 */
package com.fentenix.openid.channel.ui;

import app.device.InputCallbacks.InputCallback;

final class RegisterRetryListener implements InputCallback {

    RegisterRetryListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput() {
        RegisterActivity.handleInputChanged(activity);
    }

    final RegisterActivity activity;
}
