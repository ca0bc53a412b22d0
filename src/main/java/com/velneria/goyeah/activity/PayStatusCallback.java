/*
 * Queries the order after a payment and turns the server's state into a message for
 * ConfirmPayActivity. The progress dialog is closed first on both success and failure. onSuccess
 * then parses recordInfo.code as JSON and reads state and productState, while session expiry and
 * unexpected statuses take the same paths as the other order callbacks.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * Checks the order state after payment. Outcomes are posted with code 3, and errors with -1.
 */
class PayStatusCallback extends AjaxCallBack<Object> {
	final ConfirmPayActivity activity;

	PayStatusCallback(ConfirmPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		DebugLog.D("支付成功以后查看订单状态" + result.toString());
		// Closed before parsing, so the dialog goes away even when the reply is unusable or posts
		// nothing.
		this.activity.closeProgressDialog();
		try {
			RecordInfo recordInfo = JsonParser.getInstance()
					.getBaseJsonParson(result.toString());
			if (recordInfo.count == 200) {
				String str = recordInfo.code;
				JSONObject jsonObject = new JSONObject(str);
				// optInt yields 0 for a missing or non-numeric field, so a reply without state
				// matches none of the branches below.
				int state = jsonObject.optInt("state");
				int procuctstate = jsonObject.optInt("productState");
				if (state == 1) {
					this.activity.handler.sendMessage(AppUtils
							.getMessageInfo(3, "付款成功"));
				} else if (state == 2) {
					this.activity.handler.sendMessage(AppUtils
							.getMessageInfo(3, "余额不足"));
				} else if ((state == 3) && (procuctstate != 1002)) {

					// State 3 posts only when productState is not 1002. State 3 with 1002, or any
					// state other than 1, 2 or 3, sends no message at all.
					this.activity.handler.sendMessage(AppUtils.getMessageInfo(
							3, "本期结束，扣款已返回您余额账户"));

				}
			} else if (recordInfo.count == 304) {
				// session expired: clear the login and send the user to log in again
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(
						-1, this.activity.getResources().getString(
								R.string.login_again)));
				// Here only 304 forces a new login. Status 201 falls to the else branch and
				// reports -1.
				this.activity.startActivity(new Intent(this.activity,
						LoginActivity.class));
				AppPreferences.getInstance(this.activity).save("USER_TOKEN",
						"");
				AppPreferences.getInstance(this.activity).save("ISLOGIN",
						false);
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
	public void onFailure(Throwable throwable, int errorNo, String message) {
		Log.d("goyeah", "onFailure:");
		// Only logs and closes the dialog; unlike onSuccess it posts nothing to the handler.
		this.activity.closeProgressDialog();
	}
}
