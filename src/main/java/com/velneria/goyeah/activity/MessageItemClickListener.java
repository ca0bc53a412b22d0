/*
 * Opens the message detail screen for a tapped row and passes the matching notice object under
 * NOTICE_OBJ.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class MessageItemClickListener implements AdapterView.OnItemClickListener{
	final MessageActivity activity;
	MessageItemClickListener(MessageActivity activity){
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent.getItemAtPosition(position) != null){
			Intent intent = new Intent();
			intent.setClass(activity, MessageDetailActivity.class);
			// The list positions include one leading row that activity.messages lacks, so position
			// 1 maps to messages.get(0).
			intent.putExtra("NOTICE_OBJ", (Serializable)activity.messages.get(position-1));
			activity.startActivity(intent);
		}		
	}
}
