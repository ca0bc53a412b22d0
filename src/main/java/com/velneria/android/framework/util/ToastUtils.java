/*
 * Shows a toast in one call; as with Toast itself, the calling thread needs a Looper.
 */
package com.velneria.android.framework.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class ToastUtils {

	public static void toastshort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toastLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
