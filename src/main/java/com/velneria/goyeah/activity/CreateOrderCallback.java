/*
 * Handles the create-order reply for ConfirmPayActivity, where the mode fixed at construction
 * chooses how a status-200 reply gives up its order id. On success it writes orderId, price and
 * judgeFlag back into the activity. It then either starts payment through startPays with data from
 * buildPayData, or, in mode 3 without pay mode 1 or 2, calls loadOrderDetailWithHeader. Other
 * statuses and all exceptions come back as messages on the activity's handler or through
 * sendResult.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.CodeGenerator;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

class CreateOrderCallback extends AjaxCallBack<Object> {
	final ConfirmPayActivity activity;
	private final int mode;

	CreateOrderCallback(ConfirmPayActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onSuccess(Object result) {
		Log.d("创建订单", "t:" + result.toString());
		try {
			RecordInfo recordInfo = JsonParser.getInstance()
					.getBaseJsonParson(result.toString());
			if (recordInfo.count == 200) {
				// Set for every status-200 reply before the mode check, so a mode other than 2 or
				// 3 sets only this flag and does nothing else.
				this.activity.judgeFlag = 1;
				// mode 3: the response data is the order id itself
				if (this.mode == 3) {
					this.activity.orderId = recordInfo.code;

					if ((this.activity.payMode == 1)
							|| (this.activity.payMode == 2)) {

						String allProductTitles = CodeGenerator
								.StringFilter(this.activity.titles);
						// totalPrice must already hold a number; a null or non-numeric value
						// throws here and ends in the catch that posts goyeah_request_failture.
						this.activity.price = Float
								.parseFloat(this.activity.totalPrice);
						// Titles longer than 16 characters are cut to their first 15: a
						// 20-character title becomes 15 characters, while one of exactly 16 is
						// kept whole.
						if (allProductTitles.length() > 16) {
							allProductTitles = allProductTitles.substring(0, 15);

						}

						this.activity.startPays(this.activity,
								this.activity.buildPayData(
										1,
										allProductTitles,
										this.activity.orderId,
										this.activity.price,
										this.activity.deviceId,
										this.activity.userId));
					} else {
						this.activity.loadOrderDetailWithHeader();

					}
				// mode 2: the response data is JSON holding the order id
				} else if (this.mode == 2) {
					String string = recordInfo.code;
					// recordInfo.code must be JSON text here, or the constructor throws into the
					// catch; a missing orderId key gives an empty string from optString, not an
					// error.
					JSONObject jsonObject = new JSONObject(string);
					this.activity.orderId = jsonObject.optString("orderId");
					String procutTitle;

					// Pay modes 1 and 2 take the title from titles; any other pay mode reads
					// product.title, so product must be set for it.
					if ((this.activity.payMode == 1)
							|| (this.activity.payMode == 2)) {
						procutTitle = CodeGenerator
								.StringFilter(this.activity.titles);
					} else {
						procutTitle = CodeGenerator
								.StringFilter(this.activity.product.title);
					}
					this.activity.price = Float
							.parseFloat(this.activity.totalPrice);

					if (procutTitle.length() > 16) {
						procutTitle = procutTitle.substring(0, 15);

					}

					this.activity.startPays(this.activity,
							this.activity.buildPayData(
									1,
									procutTitle,
									this.activity.orderId,
									this.activity.price,
									this.activity.deviceId,
									this.activity.userId));
				}
			} else if (recordInfo.count == 203) {
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						"本期结束"));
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
		// Posts bare -1 with no message text.
		this.activity.handler.sendEmptyMessage(-1);
	}
}
