/*
 * Runs when the user confirms unbinding in the settings dialog. It opens UnbindPhoneActivity,
 * closes the settings screen, then reports the statistics event.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;

import app.device.StatsReporter;
import ui.widget.MessageDialog.ConfirmCallback;

final class SettingCenterUnbindCallback implements ConfirmCallback {

    SettingCenterUnbindCallback(SettingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        Intent intent = new Intent(activity.context, UnbindPhoneActivity.class);
        activity.context.startActivity(intent);
        // Settings is finished here, and UnbindPhoneActivity starts a new one on its back and
        // success paths.
        activity.finish();
        // 取消绑定手机统计
        StatsReporter.report("100037", null);
    }

    final SettingCenterActivity activity;
}
