/*
 * Reports the outcome of a balance-paid cart checkout request to ConfirmPayActivity. It shows the
 * activity's progress dialog when the request starts, then turns the parsed status into handler
 * messages or a sendResult call. Message 2 means success, while -1 covers network failure, parse
 * errors and unknown statuses.
 */
package com.velneria.goyeah.activity;

import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

class ConfirmPayBalanceCallback extends AjaxCallBack<Object> {
	private final ConfirmPayActivity activity;

	ConfirmPayBalanceCallback(ConfirmPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		activity.showProgressDialog();
	}
	
	@Override
	public void onSuccess(Object result) {
		DebugLog.D("余额购买购物车数据成功:" + result.toString());
		try {
			RecordInfo record = JsonParser.getInstance().getBaseJsonParson( result.toString());
			// RecordInfo.count carries the server status, and a 200 response reads no payload at
			// all.
			if (record.count == 200) {
				activity.handler.sendEmptyMessage(2);// 余额成功
			} else if (record.count == 203) {
				// 203 passes the server's payload text on as the message. Any other status is
				// reported as a failure.
				activity.sendResult(-5, record.code);
			} else {
				activity.handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(-1);
		}
	}
	
	@Override
	public void onFailure(Throwable t, int strMsg, String msg) {
		DebugLog.D("购物车结算请求失败" + strMsg);
		activity.handler.sendEmptyMessage(-1);// 余额失败

	}
}
