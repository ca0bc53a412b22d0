/*
 * Click handler that starts ConfirmPayActivity for the order shown in OrderDetailActivity. It
 * passes the order number, a ProductObj built from the order, and the order id held in extraText.
 * The screen is started for result with request code 22, but only when extraText is non-empty;
 * otherwise a toast reports an order parameter error.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velneria.goyeah.model.ProductObj;
import com.velneria.goyeah.util.AppUtils;

class PayOrderClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	PayOrderClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, ConfirmPayActivity.class);
		Bundle bundle = new Bundle();
		// Appending an empty string turns orderNum into a String whatever its type.
		bundle.putSerializable("SPECIAL_NAME", activity.order.orderNum + "");
		ProductObj productObj = new ProductObj();
		productObj.productId = activity.order.productId;
		productObj.productType = activity.order.productTypeId;
		productObj.title = activity.order.title;
		productObj.periodical = activity.order.periodical;
		bundle.putSerializable("SPECIAL_PRO_OBJ", productObj);
		intent.putExtras(bundle);
		intent.putExtra("buyer", "buyProduct");
		intent.putExtra("ORDER_ID", activity.extraText);
		intent.putExtra("panduan", 1);
		if (activity.extraText != null && activity.extraText.length() > 0) {
			activity.startActivityForResult(intent, 22);
		} else {
			AppUtils.Tosi(activity, "订单参数错误");
		}
	}
}
