/*
 * Underlined agreement link on the one-step register screen that opens CommonWebActivity on the
 * agreement address.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.device.ResourceUtil;
import com.fentenix.openid.channel.web.AgreementConfig;

final class OneRegisterAgreementSpan extends ClickableSpan {

    OneRegisterAgreementSpan(OneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        // The configuration is loaded first so the URL is read only after loading. That URL goes
        // under "key", and the title extra is sent as the int 0.
        AgreementConfig.load();
        intent.putExtra("key", AgreementConfig.getAgreementUrl());
        intent.putExtra("title", 0);
        intent.setClass(activity, CommonWebActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ResourceUtil.getColor(activity,
                "ipay_openid_link_text_color"));
        ds.setUnderlineText(true);
    }

    final OneRegisterActivity activity;
}
