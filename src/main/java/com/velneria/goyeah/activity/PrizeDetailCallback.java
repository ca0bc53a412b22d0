/*
 * Loads a prize's details into PrizeDetailActivity1 and signals the activity's handler when they
 * are ready. On count 200 the payload fills the activity's productObj with id, type, title, price,
 * cover image, period, description and total. It also stores infoId, the last winner's JSON and
 * its lucky number, then posts message 1. Counts 201, 300 and 304, and any other count, each
 * report a failure. The 304 path also clears the stored login and opens LoginActivity.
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

class PrizeDetailCallback extends AjaxCallBack<Object> {
	final PrizeDetailActivity1 activity;

	PrizeDetailCallback(PrizeDetailActivity1 paramPrizeDetailActivity) {
		super();
		this.activity = paramPrizeDetailActivity;
	}

	public void onStart() {
		super.onStart();
		// show the progress dialog only on the first load
		if (!this.activity.loaded) {
			this.activity.showProgressDialog();
			// loaded stays true, so later reloads run without a dialog.
			this.activity.loaded = true;
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		this.activity.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onSuccess(Object paramObject) {
		super.onSuccess(paramObject);
		DebugLog.D("奖品详情===" + paramObject.toString());
		try {
			RecordInfo localRecordInfo = JsonParser.getInstance().getBaseJsonParson(paramObject.toString());
			if (localRecordInfo.count == 200) {
				JSONObject obtendJsonData = new JSONObject(localRecordInfo.code);
				// optInt, optString and optLong give 0 or an empty string for missing keys, so an
				// incomplete payload still fills productObj and reaches message 1 with those
				// defaults.
				int price = obtendJsonData.optInt("price");
				String productId = obtendJsonData.optString("id");
				String productType = obtendJsonData.optString("productType");
				String title = obtendJsonData.optString("title");
				String coverImg = obtendJsonData.optString("coverImg");
				int periodical = obtendJsonData.optInt("periodical");
				this.activity.infoId = obtendJsonData.optString("infoId");
				String description = obtendJsonData.optString("description");
				long totalResult = obtendJsonData.optLong("totalResult");
				// luckyNumber is read only when a winner object exists; otherwise it keeps its
				// previous value.
				this.activity.winnerJson = obtendJsonData.optJSONObject("lastWinningPlayer");
				if (this.activity.winnerJson != null)
					this.activity.luckyNumber = this.activity.winnerJson.optLong("luckNum");
				// productObj is updated in place rather than replaced, so any other holder of that
				// object sees the new values.
				this.activity.productObj.productId = productId;
				this.activity.productObj.productType = productType;
				this.activity.productObj.title = title;
				this.activity.productObj.price = price;
				this.activity.productObj.productImg = coverImg;
				this.activity.productObj.periodical = periodical;
				this.activity.productObj.productDetailUrl = description;
				this.activity.productObj.totalResult = totalResult;
				this.activity.handler.sendEmptyMessage(1);
				return;
			} else if (localRecordInfo.count == 201) {
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1, this.activity.getResources()
						.getString(R.string.goyeah_request_failture)));
				return;
			} else if (localRecordInfo.count == 300) {
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1, this.activity.getResources()
						.getString(R.string.server_error)));
				return;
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
				return;
			} else {
				// Unlisted counts go through sendHandlerMessage rather than the handler directly.
				this.activity.sendHandlerMessage(-1, this.activity.getResources()
						.getString(R.string.goyeah_request_failture));
				return;
			}
		} catch (Exception localException) {
			// Catching Exception also covers failures while filling productObj, all reported as a
			// request failure.
			localException.printStackTrace();
			this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
					this.activity.getResources().getString(R.string.goyeah_request_failture)));
			return;
		}
	}
}
