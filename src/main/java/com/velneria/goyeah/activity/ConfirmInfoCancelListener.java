/*
 * Cancel button of the confirmation dialog: it only dismisses the dialog, leaving the form and the
 * activity's data unchanged.
 */
package com.velneria.goyeah.activity;

import android.content.DialogInterface;

class ConfirmInfoCancelListener implements DialogInterface.OnClickListener {
	final ConfirmInformationActivity activity;

	ConfirmInfoCancelListener(ConfirmInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
