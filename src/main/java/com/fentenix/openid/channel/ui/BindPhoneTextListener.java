/*
 * Tracks the verify-code field on the bind-phone screen. It stores the space-stripped text,
 * updates the verify row's clear state, and rechecks submit.
 */
package com.fentenix.openid.channel.ui;

import android.text.TextUtils;

import app.device.InputCallbacks.InputCallback;

final class BindPhoneTextListener implements InputCallback {

    BindPhoneTextListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput() {
        activity.verifyCode = activity.verifyCodeEdit.getText().toString()
                .trim().replaceAll(" ", "");
        // Clear state 0 is passed for an empty code and 1 otherwise.
        if (TextUtils.isEmpty(activity.verifyCode))
            activity.verifyRow.updateClearState(0);
        else
            activity.verifyRow.updateClearState(1);
        activity.updateSubmitState();
    }

    final BindPhoneActivity activity;
}
