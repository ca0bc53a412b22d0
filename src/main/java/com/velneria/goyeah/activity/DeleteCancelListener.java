/*
 * Negative-button listener for the delete-sharing dialog; it does nothing, so pressing cancel only
 * closes the dialog.
 */
package com.velneria.goyeah.activity;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener{
	final SharingDeleteListener parent;
	DeleteCancelListener(SharingDeleteListener parent){
		this.parent = parent;
	}
	
	public void onClick(DialogInterface dialog, int which) {}
}
