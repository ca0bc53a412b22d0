package com.velneria.goyeah.activity;

import android.view.View;
import android.widget.AdapterView;

class SharingItemClickListener implements AdapterView.OnItemClickListener{
	final MySharingActivity activity;
	SharingItemClickListener(MySharingActivity activity){
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
