/*
 * Closes HelpCenterActivity when the view this listener is attached to is clicked.
 */
package com.velneria.goyeah.activity;

import android.view.View;

class HelpCenterBackListener implements View.OnClickListener {
	
	private final HelpCenterActivity activity;
	
	HelpCenterBackListener(HelpCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
