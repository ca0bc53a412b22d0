/*
 * Negative button handler for a shopping-cart dialog; its click runs no code of its own.
 */
package com.velneria.goyeah.activity;

import android.content.DialogInterface;

class ShopCarCancelListener implements DialogInterface.OnClickListener {
	final ShopCarActivity activity;

	ShopCarCancelListener(ShopCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// no action
	}
}
