/*
 * Back button handler for the user protocol screen; a click finishes that activity.
 */
package com.velneria.goyeah.activity;

import android.view.View;

class ProtocolBackClickListener implements View.OnClickListener {

	final UserProtocolActivity activity;

	ProtocolBackClickListener(UserProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
