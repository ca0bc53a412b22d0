/*
 * Handles the response to the past-winners page request for ThePeriodBuyRecordActivity. A 200
 * result rebuilds the activity's records from the JSON array in code, enables or disables
 * load-more by comparing page with totalPages, and posts the activity's loadMode to the handler.
 * Other counts become handler messages, a failure text, or a forced logout. Network failures and
 * parse errors both end in a -1 message.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.BuyRecordObj;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 往期中奖的listener
 */
class PeriodBuyRecordCallback extends AjaxCallBack<Object> {
	final ThePeriodBuyRecordActivity activity;

	PeriodBuyRecordCallback(ThePeriodBuyRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Marks prizeGranted true when each request starts; the check only skips rewriting a flag
		// already true.
		if (!activity.prizeGranted) {
			activity.prizeGranted = true;
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		DebugLog.D("往期中奖纪录" + t.toString());
		try {
			RecordInfo result = JsonParser.getInstance().getBaseJsonParson(t.toString());
			// count holds the server status: 200 carries data, 206, 300 and 304 each get their own
			// handling, and anything else gets the generic failure text.
			if (result.count == 200) {
				String code = result.code;
				activity.totalPages = result.amount;
				DebugLog.D("总页数" + activity.totalPages);
				JSONArray jArry = new JSONArray(code);
				// The list is cleared before filling, so each response replaces the shown page
				// rather than appending to it.
				activity.records.clear();
				for (int i = 0; i < jArry.length(); i++) {
					JSONObject jObject = jArry.optJSONObject(i);
					String buyPlayerName = jObject.optString("buyPlayerName");
					long createTime = jObject.optLong("createTime");
					String buyPlayerImage = jObject.optString("buyPlayerImage");
					int buyNum = jObject.optInt("buyNum");
					String luckyCode = jObject.optString("luckyCode");
					int periodical = jObject.optInt("periodical");
					String buyPlayerId = jObject.optString("buyPlayerId");
					String productTypeId = jObject.optString("productTypeId");
					String productId = jObject.optString("productId");
					String buyPlayerArea = jObject.optString("buyPlayerArea");
					String pizId = jObject.optString("pizId");
					String productImage = jObject.optString("productImage");
					// optString and optInt return empty text or zero for absent keys, so a missing
					// field yields a record with blank values instead of an exception.
					BuyRecordObj records = new BuyRecordObj(buyPlayerName, createTime, buyPlayerImage, buyNum,
													buyPlayerId, periodical, luckyCode, productId, productTypeId,
													buyPlayerArea, pizId, productImage);
					activity.records.add(records);
				}
				// 加载更多可用性设置
				if ((activity.page >= activity.totalPages) || (activity.totalPages == 1)) {
					activity.listView.stopLoadMore();
					activity.listView.setPullLoadEnable(false);
				} else {
					// 只有还有下一页，就显示可以加载更多的view
					activity.listView.setPullLoadEnable(true);
				}
				activity.handler.sendEmptyMessage(activity.loadMode);
			} else if (result.count == 206) {
				activity.handler.sendEmptyMessage(-3);
			} else if (result.count == 300) {
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						activity.getResources().getString(R.string.server_error)));
			} else if (result.count == 304) {
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						activity.getResources().getString(R.string.login_again)));
				activity.startActivity(new Intent(activity, LoginActivity.class));
				// The saved token and login flag are cleared after the login screen is launched,
				// then the FINISH_HOME_TAB broadcast closes the home tabs and push is stopped
				// before this activity finishes.
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				// 发送广播，finish首页的选项卡
				Intent intent = new Intent("FINISH_HOME_TAB");
				activity.sendBroadcast(intent);
				// 停止极光推送
				JPushInterface.stopPush(activity);
				activity.finish();
			} else {
				activity.postMessage(-1,
						activity.getResources().getString(R.string.goyeah_request_failture));
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
					activity.getResources().getString(R.string.goyeah_request_failture)));
		}}
}
