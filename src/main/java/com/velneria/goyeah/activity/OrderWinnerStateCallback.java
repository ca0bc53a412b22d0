/*
 * Fetches the winning state of the order shown in OrderDetailActivity and routes it to the
 * activity's handler. onStart shows the progress dialog. On count 200 the payload's state is
 * stored in statusCode: 1002 and 1003 post message 9, and 1004 also stores the last winner's
 * player and prize ids and posts message 10. Count 304 clears the saved login and opens
 * LoginActivity, and other counts show a request-failure message.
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

class OrderWinnerStateCallback extends AjaxCallBack<Object> {
	final OrderDetailActivity activity;

	OrderWinnerStateCallback(OrderDetailActivity paramOrderDetailActivity) {
		super();
		this.activity = paramOrderDetailActivity;
	}

	public void onStart() {
		super.onStart();
		this.activity.showProgressDialog();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		this.activity.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onSuccess(Object paramObject) {
		super.onSuccess(paramObject);
		DebugLog.D("我的订单详情数据" + paramObject.toString());
		try {
			RecordInfo localRecordInfo = JsonParser.getInstance().getBaseJsonParson(paramObject.toString());
			if (localRecordInfo.count == 200) {
				JSONObject localJSONObject1 = new JSONObject(localRecordInfo.code);
				// A state other than 1002, 1003 or 1004 is stored but sends no handler message.
				this.activity.statusCode = localJSONObject1.optInt("state");
				if (this.activity.statusCode == 1002) {
					this.activity.handler.sendEmptyMessage(9);
				} else if (this.activity.statusCode == 1003) {
					this.activity.handler.sendEmptyMessage(9);
					return;
				} else if (this.activity.statusCode == 1004) {
					this.activity.detailJson = localJSONObject1.optJSONObject("lastWinningPlayer");
					// If lastWinningPlayer is missing, detailJson is null and the earlier winner
					// and prize ids stay as they were, yet message 10 is still sent.
					if (this.activity.detailJson != null) {
						this.activity.winnerUserId = this.activity.detailJson.optString("playerId");
						this.activity.prizeId = this.activity.detailJson.optString("prizeId");
					}
					this.activity.handler.sendEmptyMessage(10);
					return;
				}
			} else {
				if (localRecordInfo.count == 304) {
					this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1, this.activity.getResources().getString(
							R.string.login_again)));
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
			}
		} catch (Exception localException) {
			// Exception is caught, not only JSONException, so any failure in parsing or in the
			// branches above ends as message -1.
			localException.printStackTrace();
			this.activity.handler.sendEmptyMessage(-1);
		}
	}
}
