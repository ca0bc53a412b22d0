/*
 * Picks a saved account from the login drop-down. The tapped position is applied to the login
 * screen first, then the popup is closed if it is still showing.
 */
package com.fentenix.openid.channel.ui;

import android.view.View;
import android.widget.AdapterView;

final class LoginAccountItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    LoginAccountItemClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        LoginActivity.selectAccountAt(activity, position);
        // Both checks keep dismiss from running on a missing or already hidden popup.
        if (activity.accountPopup != null)
            if (activity.accountPopup.isShowing())
                activity.accountPopup.dismiss();
    }

    final LoginActivity activity;
}
