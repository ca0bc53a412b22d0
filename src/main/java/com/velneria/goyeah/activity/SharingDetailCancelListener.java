/*
 * Dialog button handler for SharingDetailActivity with an empty onClick, so the button does
 * nothing beyond the dialog's own handling of the click.
 */
package com.velneria.goyeah.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SharingDetailCancelListener implements OnClickListener{
	
	final SharingDetailActivity activity;
	
	SharingDetailCancelListener(SharingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
