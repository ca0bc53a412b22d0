/*
 * Handles the server reply to a balance purchase for ConfirmPayActivity. onSuccess parses the body
 * into a RecordInfo and branches on its count status. Outcomes go back through the activity's
 * handler or sendResult, and a 304 or 201 status also clears stored login state, opens
 * LoginActivity and finishes the activity.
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

class BalancePayCallback extends AjaxCallBack<Object> {
	final ConfirmPayActivity activity;

	BalancePayCallback(ConfirmPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Passes false to showProgressDialog, while CreateOrderCallback, MergeOrderCallback2 and
		// WechatOrderCallback call the no-argument form.
		this.activity.showProgressDialog(false);
	}

	@Override
	public void onFailure(Throwable throwable, int errorNo, String message) {
		super.onFailure(throwable, errorNo, message);
		this.activity.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		DebugLog.D("余额购买" + result.toString());
		try {
			// Any exception from parsing or from the branches below is caught at the end and
			// reported as code -1 with goyeah_request_failture.
			RecordInfo recordInfo = JsonParser.getInstance()
					.getBaseJsonParson(result.toString());
			// Status 200 posts bare code 2 with no text. Statuses 202, 203 and 300 all post -1,
			// each with its own string resource, so only the message tells them apart.
			if (recordInfo.count == 200) {
				this.activity.handler.sendEmptyMessage(2);
			} else if (recordInfo.count == 202) {
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						this.activity.getResources().getString(
								R.string.banlance_enough)));
			} else if (recordInfo.count == 203) {
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						this.activity.getResources().getString(
								R.string.end_of_this_period)));
			} else if (recordInfo.count == 300) {
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						this.activity.getResources().getString(
								R.string.server_error)));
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
				// Any unlisted status goes through sendResult instead of the handler directly; for
				// example, a count of 500 ends here with goyeah_request_failture.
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
}
