/*
 * Handles the reply that merges cart items into one order. On status 200 it reads the order JSON
 * from recordInfo.code, stores orderId and buyNum into the activity, and posts whatever code the
 * activity holds in pendingCode.
 */
package com.velneria.goyeah.activity;

import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

class MergeOrderCallback2 extends AjaxCallBack<Object> {
	final ConfirmPayActivity activity;

	MergeOrderCallback2(ConfirmPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		this.activity.showProgressDialog();
	}

	@Override
	public void onSuccess(Object result) {
		DebugLog.D("订单合并创建订单:" + result.toString());
		try {
			RecordInfo recordInfo = JsonParser.getInstance()
					.getBaseJsonParson(result.toString());
			// Only status 200 is acted on. Any other status reports -1, the same as a network failure.
			if (recordInfo.count == 200) {
				String str = recordInfo.code;
				JSONObject jsonObject = new JSONObject(str);
				this.activity.orderId = jsonObject.optString("orderId");
				// buyNum is stored into totalPrice as a string; optString gives an empty string
				// when the key is absent.
				this.activity.totalPrice = jsonObject
						.optString("buyNum");
				// pendingCode is read when the reply arrives, so it must be set before the request
				// is sent.
				this.activity.handler
						.sendEmptyMessage(this.activity.pendingCode);
			} else {
				this.activity.handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.activity.handler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void onFailure(Throwable throwable, int errorNo, String message) {
		DebugLog.D("购物车结算请求失败" + errorNo);
		this.activity.handler.sendEmptyMessage(-1);
	}
}
