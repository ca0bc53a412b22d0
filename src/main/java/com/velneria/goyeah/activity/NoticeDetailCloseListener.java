/*
 * Click listener that closes NoticeDetailActivity by calling finish, whichever view was clicked.
 */
package com.velneria.goyeah.activity;

import android.view.View;

class NoticeDetailCloseListener implements View.OnClickListener {

	final NoticeDetailActivity activity;

	NoticeDetailCloseListener(NoticeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
