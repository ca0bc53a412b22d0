/*
 * Loads the order details shown by OrderDetailActivity and hands the result to its handler.
 * onStart opens the progress dialog, and both onSuccess and onFailure close it, so the dialog is
 * dismissed whatever the outcome. On count 200 the payload fills the payment state, order id,
 * product state, product info id and winning codes. The activity's own refreshType is then sent as
 * the handler message, so the caller decides which refresh follows.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailCallback extends AjaxCallBack<Object> {
	final OrderDetailActivity activity;

	OrderDetailCallback(OrderDetailActivity paramOrderDetailActivity) {
		super();
		this.activity = paramOrderDetailActivity;
	}

	public void onSuccess(Object paramObject) {
		DebugLog.D("订单详情" + paramObject.toString());
		this.activity.closeProgressDialog();

		try {
			RecordInfo localRecordInfo = JsonParser.getInstance().getBaseJsonParson(
					paramObject.toString());
			if (localRecordInfo.count == 200) {
				JSONObject obtendData = new JSONObject(localRecordInfo.code);
				// getInt and getString throw JSONException when a key is missing or has the wrong
				// type, so losing any of these four keys turns the whole reply into a request
				// failure. luckyList uses optString and may be absent.
				this.activity.payResult = obtendData.getInt("state");
				this.activity.extraText = obtendData.getString("orderId");
				this.activity.newProductStatus = obtendData.getInt("productState");
				this.activity.buyCode = obtendData.getString("productInfoId");

				String luckyNum = obtendData.optString("luckyList");
				if (!TextUtils.isEmpty(luckyNum)) {
					// Strips the first and last characters, the brackets of a list rendered as
					// text: for example "[1001,1002]" gives "1001,1002".
					this.activity.winCodes = luckyNum.substring(1, luckyNum.length() - 1);
				}
				// Because refreshType is sent as the message, the same callback serves whichever
				// refresh path set it.
				this.activity.handler.sendEmptyMessage(this.activity.refreshType);
				return;
			}

			if (localRecordInfo.count == 201) {
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1, "没有数据"));
				return;
			}

			if (localRecordInfo.count == 300) {
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1, "服务器错误"));
				return;
			}
			if (localRecordInfo.count == 304) {
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1, "无效的TOKEN,请重新登录!"));
				this.activity.startActivity(new Intent(this.activity,
						LoginActivity.class));
				AppPreferences.getInstance(this.activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(this.activity).save("ISLOGIN", false);
				this.activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				JPushInterface.stopPush(this.activity);
				this.activity.finish();
				return;
			}
			this.activity.showMessage(-1, this.activity.getResources().getString(
					R.string.goyeah_request_failture));
			return;
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1, this.activity.getResources().getString(
					R.string.goyeah_request_failture)));
			return;
		}
	}

	@Override
	public void onLoading(long current, long count) {
	}

	/**
	 * 开始加载时 显示dialog
	 */
	public void onStart() {
		super.onStart();
		this.activity.showProgressDialog();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		this.activity.closeProgressDialog();
	};
}
