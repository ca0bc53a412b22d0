/*
 * Opens the order detail screen for a tapped order. It passes the order object and its product ids
 * and waits for a result.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.goyeah.activity.OrderDetailActivity;
import com.velneria.goyeah.model.MyOderObj;

class OrderItemClickListener2 implements AdapterView.OnItemClickListener {
	final MyOrderFragment2 fragment;

	OrderItemClickListener2(final MyOrderFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	public void onItemClick(final AdapterView<?> adapterView, final View view,
			final int position, final long id) {
		// Taps on positions with no item, such as a header or footer row, are ignored.
		if (adapterView.getItemAtPosition(position) != null) {
			final MyOderObj myOderObj = (MyOderObj) adapterView
					.getItemAtPosition(position);
			final Intent intent = new Intent();
			intent.setClass(fragment.getActivity(),
					OrderDetailActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putSerializable("orderObj", myOderObj);
			// The product type is sent under "protypeId", so the detail screen must read that
			// exact key.
			intent.putExtra("productId", myOderObj.productId);
			intent.putExtra("protypeId", myOderObj.productTypeId);
			// Merges the bundle into the extras; its key differs from the two above, so all three
			// are kept.
			intent.putExtras(bundle);
			// Request code 22 lets the fragment recognise this screen's result in
			// onActivityResult.
			fragment.startActivityForResult(intent, 22);
		}
	}
}
