/*
 * Closes the web page activity when the attached view is clicked.
 */
package com.fentenix.openid.channel.ui;

import android.view.View;

final class CommonWebBackListener implements View.OnClickListener {

    CommonWebBackListener(CommonWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    final CommonWebActivity activity;
}
