/*
 * Dismisses the dialog first, then branches on scoreDetailMode. A value of 1 posts message 11 to
 * the activity handler; any other value calls submitExpressInfo directly.
 */
package com.velneria.goyeah.activity;

import android.content.DialogInterface;

/**
 * 确认提交：积分兑换时把地址带回去（消息 11），领奖时先保存收货地址
 */
class ConfirmInfoOkListener implements DialogInterface.OnClickListener {
	final ConfirmInformationActivity activity;

	ConfirmInfoOkListener(ConfirmInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.scoreDetailMode == 1) {
			activity.handler.sendEmptyMessage(11);
		} else {
			activity.submitExpressInfo();
		}
	}
}
