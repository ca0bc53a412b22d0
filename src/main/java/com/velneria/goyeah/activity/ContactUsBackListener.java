/*
 * Closes ContactUsActivity when the view this listener is attached to is clicked.
 */
package com.velneria.goyeah.activity;

import android.view.View;

class ContactUsBackListener implements View.OnClickListener {

	private final ContactUsActivity activity;

	ContactUsBackListener(ContactUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
