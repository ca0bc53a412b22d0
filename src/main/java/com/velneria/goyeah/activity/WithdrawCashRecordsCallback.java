/*
 * Handles the withdrawal-record request for WithdrawCashRecordsActivity, writing into its
 * totalPages and records and reporting the result through its handler. Status 200 refills records
 * from the JSON array in RecordInfo.code and posts the activity's loadType as the message code.
 * Status 304 ends the session and opens the login screen. Any other status, a parse error or a
 * network failure posts -1.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.model.WithdrawCashRecordsObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录的请求回调: 填充records和totalPages, 然后按loadType发消息.
 */
class WithdrawCashRecordsCallback extends AjaxCallBack<Object> {
	final WithdrawCashRecordsActivity activity;

	WithdrawCashRecordsCallback(WithdrawCashRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// Posts -1 with no text, unlike the server-error branch below, which attaches a message
		// string.
		activity.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onSuccess(Object o) {
		super.onSuccess(o);
		DebugLog.D("提现记录" + o.toString());
		try {
			RecordInfo record = JsonParser.getInstance().getBaseJsonParson(o.toString());
			if (record.count == 200) {
				activity.totalPages = record.amount;
				// Cleared first so the list only ever holds the page just parsed.
				activity.records.clear();
				JSONArray array = new JSONArray(record.code);
				for (int i = 0; i < array.length(); i++) {
					// Missing keys fall back to org.json defaults: an empty string for optString
					// and 0 for optInt and optLong.
					JSONObject json = array.optJSONObject(i);
					activity.records.add(new WithdrawCashRecordsObj(json.optString("player_id"),
							json.optInt("payment_type"), json.optString("price"),
							json.optInt("payment_status"), json.optLong("serverTime")));
				}
				activity.handler.sendEmptyMessage(activity.loadType);
			} else if (record.count == 304) {
				// 304: clear the login state and return to the login screen
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources().getString(R.string.login_again)));
				activity.startActivity(new Intent(activity, LoginActivity.class));
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				JPushInterface.stopPush(activity);
				activity.finish();
			} else {
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						activity.getResources().getString(R.string.goyeah_request_failture)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(-1);
		}
	}
}
