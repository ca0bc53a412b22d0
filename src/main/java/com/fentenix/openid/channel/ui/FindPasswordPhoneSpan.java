/*
 * Clickable phone number in the find-password text. Tapping opens the dialer with the number
 * prefilled but does not place the call, and the span is drawn in the text-button colour without
 * underline.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.device.ResourceUtil;

final class FindPasswordPhoneSpan extends ClickableSpan {

    FindPasswordPhoneSpan(FindPasswordActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public final void onClick(View widget) {
        // The stored phone is appended to "tel:" unchanged, so it must already be a dialable
        // string.
        Intent intent = new Intent("android.intent.action.DIAL",
                Uri.parse((new StringBuilder()).append("tel:").append(phone)
                        .toString()));
        activity.context.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The colour is looked up by resource name at draw time and overrides the link colour set
        // by the super call.
        ds.setColor(activity.context.getResources().getColor(
                ResourceUtil.getColorId(activity.context,
                        "ipay_openid_textbtn_normal_color")));
        ds.setUnderlineText(false);
    }

    final FindPasswordActivity activity;
    final String phone;
}
