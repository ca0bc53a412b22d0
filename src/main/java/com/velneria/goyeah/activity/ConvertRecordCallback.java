/*
 * Loads one page of exchange records for ConvertRecodeActivity. Each element of the JSON array in
 * the response payload becomes a ConvertObj, and these replace the activity's list.
 * Pull-to-load-more is then switched on or off from the page count, and the handler gets the
 * activity's refreshMode. Status 304 logs the user out, while other statuses and JSON errors
 * report the request-failure string.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.ConvertObj;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConvertRecordCallback extends AjaxCallBack<Object> {

	private final ConvertRecodeActivity activity;

	ConvertRecordCallback(ConvertRecodeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Unlike the payment callbacks, no progress dialog is shown when this request starts.
	 */
	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onFailure(Throwable t, int strMsg, String msg) {
		super.onFailure(t, strMsg, msg);
		DebugLog.D("兑换失败" + strMsg + "strMsg===" + msg);
		activity.handler.sendEmptyMessage(-1);

	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		DebugLog.D("兑换记录" + result.toString());

		try {
			RecordInfo record = JsonParser.getInstance().getBaseJsonParson(
					result.toString());
			if (record.count == 200) {

				// record.amount is read as the total page count.
				activity.totalPages = record.amount;

				// The list is cleared before it is filled, so each response replaces the shown
				// records instead of adding to them.
				activity.dataList.clear();
				JSONArray exchangeData = new JSONArray(record.code);
				for (int i = 0; i < exchangeData.length(); i++) {
					JSONObject exchange = exchangeData.getJSONObject(i);
					String id = exchange.optString("id");

					String exchangeDate = exchange.optString("exchangeDate");

					int state = exchange.optInt("status");
					int isLogistics = exchange.optInt("isLogistics");
					String productName = exchange.optString("title");
					String logisticsNo = exchange.optString("logisticsNo");
					String logisticsName = exchange.optString("logisticsName");

					String productImgUrl = exchange.optString("contentImg");// contentImg图片路径

					String thumpImgUrl = exchange.optString("titleImg");// 缩略图片

					ConvertObj convertObj = new ConvertObj(id, exchangeDate,
							state, isLogistics, productName, logisticsNo,
							logisticsName, productImgUrl, thumpImgUrl);
					activity.dataList.add(convertObj);

				}

				// Example: on page 2 of 3, load-more stays enabled. On page 3 of 3, or whenever
				// there is only one page, it is stopped and disabled.
				if (activity.page >= activity.totalPages
						|| activity.totalPages == 1) {
					activity.listView.stopLoadMore();
					activity.listView.setPullLoadEnable(false);

				} else {
					activity.listView.setPullLoadEnable(true);
				}
				// The handler is told only after both the list and the load-more state have been
				// updated.
				activity.handler.sendEmptyMessage(activity.refreshMode);

			} else if (record.count == 304) {
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						activity.getResources()
								.getString(R.string.login_again)));
				activity.startActivity(new Intent(activity, LoginActivity.class));
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				JPushInterface.stopPush(activity);
				activity.finish();
			} else {
				// Statuses other than 200 and 304 go through the static deliverResult with the
				// request-failure text, not straight to the handler.
				ConvertRecodeActivity.deliverResult(activity, -1, activity.getResources().getString(
						R.string.goyeah_request_failture));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity
					.getResources().getString(R.string.goyeah_request_failture)));
		}
	}

}
