/*
 * Handles the reply to claiming a prize from PrizeDetailActivity1. On count 200 the payload's
 * flag, state and ticket are stored on the activity, and a non-empty ticket sets the saved
 * UPDATE_ERWEIMADATA flag. UPDATE_MYPRIZELIST_RECEIVER is then broadcast with the prize id and
 * state, and handler message 3 carries the state as text. Counts 209, 220 and 304, and any other
 * count, each report through the activity. A transport failure only closes the progress dialog.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 领取奖品
 * 
 */
class PrizeClaimCallback extends AjaxCallBack<Object> {
	final PrizeDetailActivity1 activity;

	PrizeClaimCallback(PrizeDetailActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onLoading(long current, long count) {
	}

	@Override
	public void onSuccess(Object paramObject) {
		DebugLog.D("领取奖品9999999" + paramObject.toString());
		try {
			RecordInfo localRecordInfo = JsonParser.getInstance().getBaseJsonParson(paramObject.toString());
			if (localRecordInfo.count == 200) {
				JSONObject localJSONObject = new JSONObject(localRecordInfo.code);
				this.activity.flag = localJSONObject.optString("flag");
				String pizId = localJSONObject.optString("pizId");
				this.activity.prizeStatus = localJSONObject.optInt("state");
				this.activity.ticketNumber = localJSONObject.optString("ticket");
				// The preference is set only when the reply carries a ticket; an absent ticket
				// reads as empty and leaves the preference unchanged.
				if (this.activity.ticketNumber != null && !this.activity.ticketNumber.isEmpty()) {
					AppPreferences.getInstance(this.activity).save("UPDATE_ERWEIMADATA", true);
				}
				// The broadcast carries the claimed prize's id and its new state as extras.
				Intent intent = new Intent("UPDATE_MYPRIZELIST_RECEIVER");
				intent.putExtra("pizId", pizId);
				intent.putExtra("prizeStatus", this.activity.prizeStatus);
				this.activity.sendBroadcast(intent);
				// The state is sent as the message text, so the handler receives a string: for
				// example, state 2 becomes "2".
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(3, this.activity.prizeStatus + ""));
				return;
			} else if (localRecordInfo.count == 209) {
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1, "奖品已被购买"));
			} else if (localRecordInfo.count == 220) {
				// Count 220 posts message 7 with no text and leaves the text to the handler.
				this.activity.handler.sendEmptyMessage(7);
			} else if (localRecordInfo.count == 304) {
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1, this.activity.getResources()
						.getString(R.string.login_again)));
				this.activity.startActivity(new Intent(this.activity,
						LoginActivity.class));
				AppPreferences.getInstance(this.activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(this.activity).save("ISLOGIN", false);
				this.activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				JPushInterface.stopPush(this.activity);
				this.activity.finish();
			} else {
				this.activity.sendHandlerMessage(-1,
						this.activity.getResources().getString(R.string.goyeah_request_failture));
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1, this.activity.getResources()
					.getString(R.string.goyeah_request_failture)));
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		this.activity.closeProgressDialog();
	}
}
