/*
 * Underlined phone link on the settings screen that opens the dialer with the number prefilled.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.device.ResourceUtil;

final class SettingCenterPhoneSpan extends ClickableSpan {

    SettingCenterPhoneSpan(SettingCenterActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public final void onClick(View widget) {
        // Any failure while starting the dialer, such as no app handling the dial action, is
        // caught and only printed, so the tap then does nothing.
        try {
            Intent intent = new Intent("android.intent.action.DIAL",
                    Uri.parse((new StringBuilder()).append("tel:").append(phone)
                            .toString()));
            activity.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The colour is resolved from the text-button colour resource on each draw and overrides
        // the default link colour.
        ds.setColor(activity.context.getResources().getColor(
                ResourceUtil.getColorId(activity,
                        "ipay_openid_textbtn_normal_color")));
        ds.setUnderlineText(true);
    }

    final String phone;
    final SettingCenterActivity activity;
}
