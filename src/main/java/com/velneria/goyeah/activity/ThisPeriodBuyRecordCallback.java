/*
 * Handles the response to the current-period purchase-record request for
 * ThisPeriodBuyRecordActivity. A 200 result replaces the activity's records with entries built
 * from the JSON array in code, decides whether more pages can load by comparing currentPage with
 * totalPages, and posts loadType to the handler. A 304 result forces logout. A 205 result posts
 * 205, and any other count posts -1, both after a one-second delay. Network or parse failures post
 * -1.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.util.Log;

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
 * 本期购买记录的listener
 */
class ThisPeriodBuyRecordCallback extends AjaxCallBack<Object> {
	final ThisPeriodBuyRecordActivity activity;

	ThisPeriodBuyRecordCallback(ThisPeriodBuyRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Sets isLoadingMore when each request starts; the check only skips rewriting a value
		// already true.
		if (!activity.isLoadingMore) {
			activity.isLoadingMore = true;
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
		DebugLog.D("本期购买记录" + t.toString());
		try {
			RecordInfo result = JsonParser.getInstance().getBaseJsonParson(t.toString());
			if (result.count == 200) {
				String code = result.code;
				activity.totalPages = result.amount;
				Log.i("devtag", "Result=汽车=" + activity.totalPages);
				JSONArray jArry = new JSONArray(code);
				activity.records.clear();
				for (int i = 0; i < jArry.length(); i++) {
					JSONObject jObject = jArry.optJSONObject(i);
					String buyRecordId = jObject.optString("id");
					long buyTime = jObject.optLong("buyTime");
					String buyPlayerId = jObject.optString("buyPlayerId");
					String buyPlayerName = jObject.optString("buyPlayerName");
					String buyImage = jObject.optString("buyPlayerImage");
					int buyNum = jObject.optInt("buyNum");
					// luckyList is read as a string and stored as the record's winCode, which the
					// item click listener later passes on.
					String winCode = jObject.optString("luckyList");
					String buyPlayerArea = jObject.optString("buyPlayerArea");
					// Fields this list lacks get fixed fillers: periodical 0, and empty product
					// type, pizId and image. The record id takes the productId slot.
					BuyRecordObj records = new BuyRecordObj(buyPlayerName, buyTime, buyImage,
													buyNum, buyPlayerId, 0, winCode, buyRecordId, "", buyPlayerArea,
													"", "");
					activity.records.add(records);
				}
				// 加载更多可用性设置
				if ((activity.currentPage >= activity.totalPages) || (activity.totalPages == 1)) {
					activity.recordList.stopLoadMore();
					activity.recordList.setPullLoadEnable(false);
				} else {
					// 只有还有下一页，就显示可以加载更多的view
					activity.recordList.setPullLoadEnable(true);
				}
				activity.handler.sendEmptyMessage(activity.loadType);
			} else if (result.count == 304) {
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources()
																							 .getString(R.string.login_again)));
				activity.startActivity(new Intent(activity, LoginActivity.class));
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				// 发送广播，finish首页的选项卡
				Intent intent = new Intent("FINISH_HOME_TAB");
				activity.sendBroadcast(intent);
				// 停止极光推送
				JPushInterface.stopPush(activity);
				activity.finish();
			} else if (result.count == 205) {
				// Both the 205 path and the fallback path wait one second before posting.
				activity.handler.sendEmptyMessageDelayed(205, 1000);
			} else {
				activity.handler.sendEmptyMessageDelayed(-1, 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources()
																							   .getString(R.string.goyeah_request_failture)));
		}
	}
}
