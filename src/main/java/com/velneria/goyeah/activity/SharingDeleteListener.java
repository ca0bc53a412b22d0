/*
 * Answers the adapter's delete request by asking the user to confirm in a dialog. Only the confirm
 * button, through DeleteConfirmListener, passes the id on for deletion.
 */
package com.velneria.goyeah.activity;

import android.app.AlertDialog;

import adapter.SharingListAdapter;

class SharingDeleteListener implements SharingListAdapter.DeleteCallback {
	final MySharingActivity activity;
	SharingDeleteListener(MySharingActivity activity){
		this.activity = activity;
	}
	
	public void deleteSharing(String id,int flag) {
		AlertDialog dialog = new AlertDialog.Builder(activity)
		.setMessage("是否删除晒单？")
		.setPositiveButton("确定",
				new DeleteConfirmListener(this,id))
		.setNegativeButton("取消",
				new DeleteCancelListener(this)).create();
		dialog.show();
	}
}
