/*
 * Handles the reply that creates an order for WeChat payment. Status 200 stores orderId and buyNum
 * from the JSON in recordInfo.code into the activity and posts code 13. Status 203 reports through
 * sendResult and 207 through the handler, and session expiry clears stored login state and
 * finishes the activity.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

class WechatOrderCallback extends AjaxCallBack<Object> {
	final ConfirmPayActivity activity;

	WechatOrderCallback(ConfirmPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		DebugLog.D("微信生成订单" + result.toString());
		try {
			RecordInfo recordInfo = JsonParser.getInstance()
					.getBaseJsonParson(result.toString());
			if (recordInfo.count == 200) {
				String str = recordInfo.code;
				JSONObject jsonObject = new JSONObject(str);
				// optString gives an empty string for a missing key, so orderId or totalPrice can
				// end up empty without any error.
				this.activity.orderId = jsonObject.optString("orderId");
				this.activity.totalPrice = jsonObject
						.optString("buyNum");
				// Posts the fixed code 13, whereas MergeOrderCallback2 posts the activity's
				// pendingCode.
				this.activity.handler.sendEmptyMessage(13);
			}else if (recordInfo.count == 203) {
				// Passes the server's own data string as the message, with code -5, instead of a
				// string resource.
				this.activity.sendResult(-5, recordInfo.code);
			} else if (recordInfo.count == 207) {
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						"不在销售状态"));
			} else if ((recordInfo.count == 304)
					|| (recordInfo.count == 201)) {
				// session expired: clear the login and send the user to log in again
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						this.activity.getResources().getString(
								R.string.login_again)));
				this.activity.startActivity(new Intent(this.activity,
						LoginActivity.class));
				AppPreferences.getInstance(this.activity).save("USER_TOKEN",
						"");
				AppPreferences.getInstance(this.activity)
						.save("ISLOGIN", false);
				Intent intent = new Intent("FINISH_HOME_TAB");
				this.activity.sendBroadcast(intent);
				JPushInterface.stopPush(this.activity);
				this.activity.finish();
			} else {
				this.activity.sendResult(-1, this.activity.getResources()
						.getString(R.string.goyeah_request_failture));
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
					this.activity.getResources().getString(
							R.string.goyeah_request_failture)));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		this.activity.showProgressDialog();
	}

	@Override
	public void onFailure(Throwable throwable, int errorNo, String message) {
		DebugLog.D("微信生成失败" + errorNo);
		// A network failure posts bare -1, the same code the parse-error catch uses, but without
		// its message.
		this.activity.handler.sendEmptyMessage(-1);
	}
}
