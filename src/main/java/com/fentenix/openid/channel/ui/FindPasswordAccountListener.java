/*
 * Reacts to edits of the account field on the find-password screen. Changing the account after a
 * code was sent voids that code, and the send-code button needs at least four characters.
 */
package com.fentenix.openid.channel.ui;

import android.widget.Toast;

import app.device.InputCallbacks.InputCallback;
import app.device.ResourceUtil;

final class FindPasswordAccountListener implements InputCallback {

    FindPasswordAccountListener(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput() {
        activity.account = activity.phoneEdit.getText().toString().trim()
                .replace(" ", "");
        // A send-code label that differs from its default while codeSent is set marks a pending
        // code. That code is dropped, the timer is reset, the tip and typed code are cleared, and
        // submit is disabled.
        if (!activity.sendCodeButton
                .getText()
                .equals(ResourceUtil.getString(activity.context,
                        "ipay_openid_get_verifycode")) && activity.codeSent) {
            Toast.makeText(
                    activity.context,
                    ResourceUtil.getString(activity.context, "ipay_openid_account_changed_hint"),
                    Toast.LENGTH_SHORT).show();
            activity.codeSent = false;
            if (activity.sendCodeTimer != null) {
                activity.sendCodeTimer.cancelAndReset();
            }
            activity.phoneInput.setTipText("");
            activity.verifyCodeEdit.setText("");
            activity.submitButton.setEnabled(false);
        }
        // Example: "ab c" becomes "abc", three characters, so send-code stays disabled.
        if (activity.account.length() >= 4)
            activity.sendCodeButton.setEnabled(true);
        else
            activity.sendCodeButton.setEnabled(false);
    }

    final FindPasswordActivity activity;
}
