/*
 * Item click handler for the shopping cart list; it keeps a reference to the cart activity but its
 * click does nothing.
 */
package com.velneria.goyeah.activity;

import android.view.View;
import android.widget.AdapterView;

class ShopCarItemClickListener implements AdapterView.OnItemClickListener {

	final ShopCarActivity activity;

	ShopCarItemClickListener(ShopCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
