/*
 * Opens ProductDetailsActivity for the tapped event. It passes the product id and type from the
 * activity's eventList, plus a flag marking the launch as coming from EventActivity.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class EventItemClickListener implements AdapterView.OnItemClickListener {

	private final EventActivity activity;

	EventItemClickListener(EventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent toDetail = new Intent();
		toDetail.putExtra("isEventActivity", true);
		// The clicked position indexes eventList directly, so eventList must be in the same order
		// as the rows shown.
		toDetail.putExtra("productId", activity.eventList.get(arg2).getId());
		toDetail.putExtra("productTypeId",
				activity.eventList.get(arg2).getProductType());
		toDetail.setClass(activity, ProductDetailsActivity.class);
		activity.startActivity(toDetail);

	}

}
