/*
 * Dialog confirm handler that calls the activity's deleteSharing when its button is clicked,
 * ignoring which dialog and button were passed.
 */
package com.velneria.goyeah.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SharingDetailConfirmListener implements OnClickListener{
	
	final SharingDetailActivity activity;
	
	SharingDetailConfirmListener(SharingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteSharing();
	}
}
