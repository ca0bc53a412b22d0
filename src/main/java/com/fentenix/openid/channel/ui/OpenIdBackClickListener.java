/*
 * Title-bar back handler for any OpenIdBaseActivity screen; it leaves the exit decision to
 * exitIfNotLogin.
 */
package com.fentenix.openid.channel.ui;

import android.view.View;

final class OpenIdBackClickListener implements View.OnClickListener {

    OpenIdBackClickListener(OpenIdBaseActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View v) {
        activity.exitIfNotLogin();
    }

    final OpenIdBaseActivity activity;
}
