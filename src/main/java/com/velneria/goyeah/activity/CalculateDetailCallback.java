/*
 * Loads one page of purchase records for the calculation detail screen. The records list is
 * cleared and refilled from the payload array, and maxPage comes from amount. The message sent
 * equals the activity's requestMode, so the handler can tell how this load was started. Network,
 * status and parse failures post -1.
 */
package com.velneria.goyeah.activity;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.CalculateDeatilObj;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 计算详情的购买记录：填好 records、maxPage、totalCount 后按 requestMode 发消息
 */
class CalculateDetailCallback extends AjaxCallBack<Object> {
	final CalcalateDeatilActivity activity;

	CalculateDetailCallback(CalcalateDeatilActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		DebugLog.D("计算详情" + result.toString());
		try {
			RecordInfo response = JsonParser.getInstance().getBaseJsonParson(result.toString());
			if (response.count == 200) {
				activity.maxPage = response.amount;
				JSONArray rows = new JSONArray(response.code);
				// The clear runs only after the payload has parsed as an array. Because of that,
				// records holds just the rows from this reply.
				activity.records.clear();
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.optJSONObject(i);
					// totalSum is read on every row, so totalCount ends with the last row's value;
					// an empty array leaves it unchanged.
					activity.totalCount = row.optInt("totalSum");
					activity.records.add(new CalculateDeatilObj(row.optString("title"),
							row.optLong("buytime_time"), row.optString("buyPlayerName"),
							row.optInt("buyNum"), row.optInt("totalSum"), row.optString("playerCity")));
				}
				// Example: with currentPage 3 and maxPage 3, pull-to-load-more is turned off; with
				// currentPage 2, it stays on.
				if (activity.currentPage >= activity.maxPage) {
					activity.recordList.setPullLoadEnable(false);
				} else {
					activity.recordList.setPullLoadEnable(true);
				}
				activity.handler.sendEmptyMessage(activity.requestMode);
			} else {
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						activity.getResources().getString(R.string.goyeah_request_failture)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
					activity.getResources().getString(R.string.goyeah_request_failture)));
		}
	}
}
