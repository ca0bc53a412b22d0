/*
 * Dialog button handler for SharingDetailActivity whose onClick is empty, leaving any dismissal to
 * the dialog itself.
 */
package com.velneria.goyeah.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SharingDetailDismissListener implements OnClickListener{
	
	final SharingDetailActivity activity;
	
	SharingDetailDismissListener(SharingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
