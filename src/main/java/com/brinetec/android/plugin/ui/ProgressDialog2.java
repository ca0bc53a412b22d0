/*
 * A singleton loading dialog that shows a text message, built from the brinetec_plugin_wait_dialog
 * layout with the brinetec_fullHeightDialog style. showProgress creates or reuses the one instance
 * and shows it. closeProgress hides it and drops the instance, so the next show builds a new
 * dialog.
 */
package com.brinetec.android.plugin.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.ResourceUtil;

public final class ProgressDialog2 extends Dialog
{
	private static ProgressDialog2 instance;
	private TextView loadingText;

	private ProgressDialog2(Context context, int paramInt)
	{
		super(context, paramInt);
		// Only the LinearLayout with id brinetec_waitHttpResDialog becomes the content;
		// loadingText is kept so showProgress can set the message.
		View v = ResourceUtil.inflateLayout(context, "brinetec_plugin_wait_dialog");
		int id = ResourceUtil.getResId(context, "brinetec_waitHttpResDialog", "id");
		LinearLayout localLinearLayout = (LinearLayout)v.findViewById(id);
		id = ResourceUtil.getResId(context, "brinetec_loading_text", "id");
		this.loadingText = ((TextView)v.findViewById(id));
		setContentView(localLinearLayout);
	}

	public static void closeProgress()
	{
		if ((instance != null) && (instance.isShowing()))
			instance.dismiss();
		// instance is cleared even when the dialog was not showing, so a hidden dialog is
		// discarded too.
		instance = null;
		Log.i("brinetec", "ProgressDialog -close");
	}

	public static void showProgress(Context context, String paramString, boolean paramBoolean)
	{
		// Nothing happens while the dialog is already showing, so a second call does not update
		// the message or cancel flag of a visible dialog.
		if ((instance == null) || (!instance.isShowing()))
		{
			// A hidden but existing instance is reused and keeps the Context it was first created
			// with.
			if (instance == null)
				instance = new ProgressDialog2(context, ResourceUtil.getResId(context, "brinetec_fullHeightDialog", "style"));
			instance.loadingText.setText(paramString);
			instance.setCancelable(paramBoolean);
			instance.show();
			Log.i("brinetec", "ProgressDialog -show " + paramString + " -cancelFlag=" + paramBoolean);
		}
	}
}
