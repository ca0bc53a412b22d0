/*
 * Handles the prize-query response for ThePeriodBuyRecordActivity. It shows a progress dialog on
 * start, and on a 200 result copies state, ticket and courier fields from the JSON in code into
 * the activity before posting 200. Result 201 is passed on as 201. Counts 300 and any other
 * unmatched count become -1 error messages, and 304 logs the user out, closes the home tabs and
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领奖的listener
 */
class PrizeQueryCallback extends AjaxCallBack<Object> {
	final ThePeriodBuyRecordActivity activity;

	PrizeQueryCallback(ThePeriodBuyRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.showProgressDialog();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		DebugLog.D("查询的奖品接口" + t.toString());
		try {
			RecordInfo result = JsonParser.getInstance().getBaseJsonParson(t.toString());
			if (result.count == 200) {
				String code = result.code;
				JSONObject jobject = new JSONObject(code);
				// optInt and optString give 0 and empty text for missing keys, so a partial object
				// still reaches handler message 200.
				activity.prizeStatus = jobject.optInt("state");
				activity.ticket = jobject.optString("ticket");
				activity.courierNumber = jobject.optString("courierNumber");
				activity.courierType = jobject.optString("courierType");
				activity.handler.sendEmptyMessage(200);

			} else if (result.count == 300) {
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources()
																							.getString(R.string.server_error)));
			} else if (result.count == 201) {
				activity.handler.sendEmptyMessage(201);
			} else if (result.count == 304) {
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources()
																							 .getString(R.string.login_again)));
				// The login screen starts before the saved token and ISLOGIN flag are cleared and
				// the FINISH_HOME_TAB broadcast is sent.
				activity.startActivity(new Intent(activity, LoginActivity.class));
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				// 发送广播，finish首页的选项卡
				Intent intent = new Intent("FINISH_HOME_TAB");
				activity.sendBroadcast(intent);
				// 停止极光推送
				JPushInterface.stopPush(activity);
				activity.finish();
			} else {
				activity.postMessage(-1, activity.getResources()
																		  .getString(R.string.goyeah_request_failture));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources()
																							   .getString(R.string.goyeah_request_failture)));
		}
	}
}
