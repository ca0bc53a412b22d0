/*
 * Adapter play callback that passes the given string straight to the activity's
 * showDeleteCommentDialog.
 */
package com.velneria.goyeah.activity;

import adapter.DetailReplyAdapter;

class SharingDetailPlayListener implements DetailReplyAdapter.PlayListener{
	
	final SharingDetailActivity activity;
	
	SharingDetailPlayListener(SharingDetailActivity activity) {
		this.activity = activity;
	};

	@Override
	public void play(String voiceurl) {
		activity.showDeleteCommentDialog(voiceurl);
	}
}
