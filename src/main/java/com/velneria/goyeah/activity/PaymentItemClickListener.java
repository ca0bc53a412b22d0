/*
 * Row click handler for the payment details list; it only keeps the owning activity, and a click
 * changes nothing.
 */
package com.velneria.goyeah.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 消费明细条目点击监听；列表还没有条目，所以点击无事可做。
 */
class PaymentItemClickListener implements AdapterView.OnItemClickListener {

	final PaymentDetailsList activity;

	PaymentItemClickListener(PaymentDetailsList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
