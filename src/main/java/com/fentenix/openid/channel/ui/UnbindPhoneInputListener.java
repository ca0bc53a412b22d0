/*
 * Enables the unbind submit button only when the typed code has exactly six characters and a code
 * has been requested on this screen.
 */
package com.fentenix.openid.channel.ui;

import app.device.InputCallbacks.InputCallback;

final class UnbindPhoneInputListener implements InputCallback{

    UnbindPhoneInputListener(UnbindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput() {
        activity.code = activity.codeEditText.getText().toString().trim().replace(" ", ""); // 去掉所有空格
        // Example: "12 34 56" becomes "123456", six characters, so submit turns on once a code was
        // requested.
        if (activity.code.length() == 6 && activity.codeRequested) {
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setEnabled(false);
        } 
    }
   final UnbindPhoneActivity activity;
}
