/*
 * Opens OrderDetailActivity for a tapped unpaid-order row. It passes the whole MyOderObj as the
 * serializable orderObj, plus its productId and productTypeId and NotYetFragment 1, and starts the
 * screen from the fragment with request code 22.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.goyeah.activity.OrderDetailActivity;
import com.velneria.goyeah.model.MyOderObj;

class OrderItemClickListener3 implements AdapterView.OnItemClickListener {
	final MyOrderNoPayFragment fragment;

	OrderItemClickListener3(MyOrderNoPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions whose item is null are ignored.
		if (parent.getItemAtPosition(position) != null) {
			MyOderObj data = (MyOderObj) parent.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), OrderDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderObj", data);
			intent.putExtra("productId", data.productId);
			intent.putExtra("protypeId", data.productTypeId);
			intent.putExtra("NotYetFragment", 1);
			intent.putExtras(bundle);
			fragment.startActivityForResult(intent, 22);
		}
	}
}
