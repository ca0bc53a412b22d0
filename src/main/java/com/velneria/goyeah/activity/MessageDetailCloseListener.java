/*
 * Click listener that finishes the message detail screen, returning to the activity that opened
 * it.
 */
package com.velneria.goyeah.activity;

import android.view.View;

class MessageDetailCloseListener implements View.OnClickListener{
	final MessageDetailActivity activity;
	MessageDetailCloseListener(MessageDetailActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();	
	}
}
