/*
 * Positive-button listener for the delete-sharing dialog; it keeps the sharing id it was built
 * with and asks MySharingActivity to delete that entry.
 */
package com.velneria.goyeah.activity;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
	final SharingDeleteListener parent;
	DeleteConfirmListener(SharingDeleteListener parent,String id){
		this.parent = parent;
		sharingId = id;
	}
	private final String sharingId;

	public void onClick(DialogInterface dialog, int which) {
		parent.activity.deleteSharing(sharingId);	
	}
}
