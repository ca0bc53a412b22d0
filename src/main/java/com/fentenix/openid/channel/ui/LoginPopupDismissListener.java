/*
 * Forwards the account popup's dismiss event to the login screen, which does the follow-up work in
 * dismissAccountPopup.
 */
package com.fentenix.openid.channel.ui;

import android.widget.PopupWindow;

final class LoginPopupDismissListener implements PopupWindow.OnDismissListener {

    LoginPopupDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.dismissAccountPopup();
    }

    final LoginActivity activity;
}
