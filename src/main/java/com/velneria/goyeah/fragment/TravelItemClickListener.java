/*
 * Opens the product detail screen for a tapped travel item. It first stores the fragment's
 * position in preferences so it can be restored when the user returns.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.goyeah.activity.ProductDetailsActivity;
import com.velneria.goyeah.model.TravelObj;
import com.velneria.goyeah.util.AppPreferences;

class TravelItemClickListener implements AdapterView.OnItemClickListener {
	final TravelFragment fragment;

	TravelItemClickListener(final TravelFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void onItemClick(final AdapterView<?> adapterView, final View view,
			final int position, final long id) {
		if (adapterView.getItemAtPosition(position) != null) {
			// The position is saved before the screen opens, so it is stored even if the item
			// turns out not to be a TravelObj.
			AppPreferences.getInstance(fragment.getActivity()).save("RESUME_SENDPOSITION", fragment.position);
			final TravelObj obj = (TravelObj) adapterView.getItemAtPosition(position);
			if (obj != null) {
				final Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), ProductDetailsActivity.class);
				// The item id is sent as the product id, and its productType as the product type
				// id.
				intent.putExtra("productId", obj.id);
				intent.putExtra("productTypeId", obj.productType);
				fragment.startActivity(intent);
			}
		}
	}
}
