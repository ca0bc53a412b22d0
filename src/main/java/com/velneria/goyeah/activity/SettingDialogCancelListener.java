/*
 * Dialog button handler for SettingActivity whose onClick does nothing beyond what the dialog
 * itself does on a click.
 */
package com.velneria.goyeah.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SettingDialogCancelListener implements OnClickListener{

	final SettingActivity activity;
	
	SettingDialogCancelListener(SettingActivity activity) {
		this.activity = activity;
	};
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
