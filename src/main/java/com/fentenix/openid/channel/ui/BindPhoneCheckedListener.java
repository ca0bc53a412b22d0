/*
 * Mirrors the remember checkbox on the bind-phone screen into the activity's helper, keyed by the
 * channel account name.
 */
package com.fentenix.openid.channel.ui;

import android.widget.CompoundButton;

final class BindPhoneCheckedListener implements CompoundButton.OnCheckedChangeListener {

    BindPhoneCheckedListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // Checking saves true only when both the helper and the channel account exist; unchecking
        // passes false for the same name.
        if (isChecked) {
            if (activity.helper != null && activity.channelAccount != null) {
                activity.helper.setRemember(activity.channelAccount.getName(),
                        true);
            }
        } else {
            activity.helper.setRemember(activity.channelAccount.getName(),
                    false);
        }
    }

    final BindPhoneActivity activity;
}
