/*
 * Plain AlertDialog subclass whose constructor just passes the context up.
 */
package com.velneria.android.framework.widget;

import android.app.AlertDialog;
import android.content.Context;

public class LPAlertDialog extends AlertDialog {

	public LPAlertDialog(Context context) {
		super(context);
	}

}
