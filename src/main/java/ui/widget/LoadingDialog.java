/*
 * Non-cancelable progress dialog that swaps in its own layout when shown, displaying a title and a
 * message.
 */
package ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import app.device.ResourceUtil;

public final class LoadingDialog extends ProgressDialog {
    String message;

    public LoadingDialog(Context context) {
        super(context, ResourceUtil.getStyle(context, "fentenix_prompt_dialog"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public final void dismiss() {
        try {
            // Exceptions from super.dismiss are caught and printed instead of propagating.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setMessage(CharSequence sequence) {
        // Only stores the text; show reads it, so setMessage must be called before show to take
        // effect. A null argument throws NullPointerException here.
        message = sequence.toString();
    }

    @Override
    public final void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if super.show threw. A null or empty message falls back to the same default
        // string that is used as the title.
        setContentView(ResourceUtil.getLayout(getContext(), "ipay_openid_loading_dialog"));
        ((TextView) findViewById(ResourceUtil.getId(getContext(), "dialog_msg"))).setText(TextUtils.isEmpty(message) ? ResourceUtil.getString(getContext(), "ipay_openid_isChecking") : message);
        ((TextView) findViewById(ResourceUtil.getId(getContext(), "dialog_msg_title"))).setText(ResourceUtil.getString(getContext(), "ipay_openid_isChecking"));
    }
}
