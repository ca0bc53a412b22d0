/*
 * Stores the space-stripped login name on each edit and refreshes the login button.
 */
package com.fentenix.openid.channel.ui;

import app.device.InputCallbacks.InputCallback;

final class LoginAccountListener implements InputCallback {

    LoginAccountListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput() {
        activity.loginName = activity.accountEdit.getText().toString().trim()
                .replace(" ", "");
        // The password is cleared only while the account field has focus, so text set while focus
        // is elsewhere keeps the password.
        if (activity.accountEdit.isFocused())
            activity.passwordEdit.setText("");
        LoginActivity.updateLoginButtonState(activity);
    }

    final LoginActivity activity;
}
