/*
 * Recomputes the find-password submit button from both fields on every edit. It needs an account
 * of at least four characters after spaces are removed, a six-character code, and a code already
 * sent.
 */
package com.fentenix.openid.channel.ui;

import app.device.InputCallbacks.InputCallback;

final class FindPasswordInputListener implements InputCallback {

    FindPasswordInputListener(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput() {
        // Reads the field directly, so the result does not depend on the account value cached by
        // the other listener.
        int accountLength = activity.phoneEdit.getText().toString().trim().replace(" ", "").length();
        int codeLength = activity.verifyCodeEdit.getText().toString().trim()
                .replace(" ", "").length();
        if (accountLength >= 4 && codeLength == 6 && activity.codeSent)
            activity.submitButton.setEnabled(true);
        else
            activity.submitButton.setEnabled(false);
    }

    private final FindPasswordActivity activity;
}
