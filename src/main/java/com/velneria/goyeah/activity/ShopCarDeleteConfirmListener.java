/*
 * Confirm handler for the delete dialog: removes every checked cart item from the cart database
 * for the current user, then posts message 1 to the activity's handler.
 */
package com.velneria.goyeah.activity;

import android.content.DialogInterface;

import com.velneria.goyeah.model.ShoppingCartItem;

/**
 * 删除商品的对话框。
 * 
 */
class ShopCarDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ShopCarActivity activity;

	ShopCarDeleteConfirmListener(ShopCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 删除选中项目
		for (ShoppingCartItem item : activity.products) {
			if (item.isCheckBox()) {
				String productid = item.getProductid();
				// 数据库操作删除
				activity.cartDao.delete(productid, activity.userId);
			}
		}
		activity.handler.sendEmptyMessage(1);
	}
}
