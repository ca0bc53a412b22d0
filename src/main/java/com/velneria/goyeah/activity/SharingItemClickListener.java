/*
 * Opens the sharing detail screen for a tapped row and passes the SharingObj under SPECIAL_NAME.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.goyeah.model.SharingObj;

class SharingItemClickListener implements AdapterView.OnItemClickListener{
	final MySharingActivity activity;
	SharingItemClickListener(MySharingActivity activity){
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition minds XListView's header row; it gives null on the header and footer.
		SharingObj sharing = (SharingObj) parent.getItemAtPosition(position);
		if (sharing != null) {
			Intent intent = new Intent(activity, SharingDetailActivity.class);
			intent.putExtra("SPECIAL_NAME", sharing);
			// The screen is started for a result with request code 0, so MySharingActivity is told
			// when the detail screen returns.
			activity.startActivityForResult(intent, 0);
		}
	}
}
