/*
 * Dialog confirm handler that keeps a string given at construction and passes it to the activity's
 * deleteComment when clicked.
 */
package com.velneria.goyeah.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SharingDetailTextConfirmListener implements OnClickListener{

	final SharingDetailActivity activity;
	
	SharingDetailTextConfirmListener(SharingDetailActivity activity,String text) {
		this.activity = activity;
		this.text = text;
	}

	private final String text;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteComment(this.text);
	}
}
