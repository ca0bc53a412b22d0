/*
 * Underlined agreement link on the register screen. A tap loads the agreement configuration and
 * opens CommonWebActivity with its URL under "key" and the int 0 under "title".
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.device.ResourceUtil;
import com.fentenix.openid.channel.web.AgreementConfig;

final class RegisterAgreementSpan extends ClickableSpan {

    RegisterAgreementSpan(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        AgreementConfig.load();
        intent.putExtra("key", AgreementConfig.getAgreementUrl());
        intent.putExtra("title", 0);
        intent.setClass(activity, CommonWebActivity.class);
        // The intent is started through the screen's context field, while its target class was
        // bound against the activity itself above.
        activity.context.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ResourceUtil.getColor(activity,
                "ipay_openid_link_text_color"));
        ds.setUnderlineText(true);
    }

    final RegisterActivity activity;
}
