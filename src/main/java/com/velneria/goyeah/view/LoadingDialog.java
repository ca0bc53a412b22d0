/*
 * Progress dialog whose message is preset to the loading_text string, so callers only need to show
 * and dismiss it.
 */
package com.velneria.goyeah.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.velneria.goyeah.R;

/**
 * 加载中对话框.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.loading_text));
    }
}
