/*
 * Reacts to edits of the phone field on the bind-phone screen. An edit made after a code was
 * requested cancels that request, and the get-code button is enabled only for an 11-digit number.
 */
package com.fentenix.openid.channel.ui;

import android.widget.Toast;

import app.device.InputCallbacks.InputCallback;
import app.device.ResourceUtil;

final class BindPhoneCodeListener implements InputCallback {

    BindPhoneCodeListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput() {
        activity.phoneNumber = activity.phoneNumberEdit.getText().toString()
                .trim().replaceAll(" ", "");
        // A get-code label that differs from its default while requesting is set marks a pending
        // code. Changing the number then drops it, resets the timer, clears the typed code and
        // disables submit.
        if (!activity.getVerifyCodeText
                .getText()
                .equals(ResourceUtil.getString(activity.context,
                        "ipay_openid_get_verifycode"))
                && activity.requesting) {
            Toast.makeText(activity.context,
                    ResourceUtil.getString(activity.context, "ipay_openid_bind_phone_changed"),
                    Toast.LENGTH_SHORT).show();
            activity.requesting = false;
            if (activity.sendCodeTimer != null)
                activity.sendCodeTimer.cancelAndReset();
            activity.verifyCodeEdit.setText("");
            activity.submitButton.setEnabled(false);
        }
        // Example: "138 1234 5678" becomes "13812345678", 11 characters not starting with 0, so
        // get-code is enabled; a number starting with 0 leaves it disabled.
        if (activity.phoneNumber.length() == 11
                && activity.phoneNumber.charAt(0) != '0')
            activity.getVerifyCodeText.setEnabled(true);
        else
            activity.getVerifyCodeText.setEnabled(false);
        activity.updateSubmitState();
    }

    final BindPhoneActivity activity;
}
