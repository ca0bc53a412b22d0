/*
 * Opens HaveToBuyDetailActivity for a tapped purchase, sending that row's HaveToBuyObj as a
 * serializable extra under "SPECIAL_PRO_OBJ".
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.goyeah.model.HaveToBuyObj;

class HaveToBuyItemClickListener implements AdapterView.OnItemClickListener {
	
	private final HaveToBuyActivity activity;
	
	HaveToBuyItemClickListener(HaveToBuyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent();					
		intent.setClass(activity, HaveToBuyDetailActivity.class);							
		Bundle bundle = new Bundle();
		// getItemAtPosition asks the AdapterView for the row, so this cast holds only while the
		// adapter's items are HaveToBuyObj instances.
		bundle.putSerializable("SPECIAL_PRO_OBJ",(HaveToBuyObj)arg0.getItemAtPosition(position));//直接转型为我们自己定义的需要的对象 		
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
