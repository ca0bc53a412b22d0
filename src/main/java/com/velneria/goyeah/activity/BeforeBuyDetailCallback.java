/*
 * Parses the reply for a past-period detail screen and copies the product and winner fields into
 * the activity before posting message 1. The parsed RecordInfo carries the status in count, the
 * payload JSON string in code and the timestamp in expireTime. A ProductObj is filled at the same
 * time, so the activity gets one object holding the ids and display fields. Status 304 clears the
 * saved login and sends the user to the login screen. Every other failure posts -1 with a text.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.ProductObj;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 往期详情：读出该期商品和中奖者，填好界面要用的字段后发消息 1
 */
class BeforeBuyDetailCallback extends AjaxCallBack<Object> {
	final BeforeBuyrecordDetailActivity activity;

	BeforeBuyDetailCallback(BeforeBuyrecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// A network failure posts -1 with no text, unlike the status and parse failures below,
		// which attach a message string.
		activity.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		DebugLog.D("往期详情" + result.toString());
		try {
			RecordInfo response = JsonParser.getInstance().getBaseJsonParson(result.toString());
			// 200 is the only success status; the payload in code is itself a JSON object string.
			if (response.count == 200) {
				JSONObject json = new JSONObject(response.code);
				activity.productName = json.optString("title");
				activity.title = json.optString("title");
				activity.imagePath = json.optString("coverImg");
				activity.statusCode = json.optInt("state");
				// The price field fills totalCount, and the same value is copied into
				// product.price below.
				activity.totalCount = json.optInt("price");
				activity.periodNo = json.optInt("periodical");
				activity.timestamp = response.expireTime;
				activity.luckyPersonInfo = json.optJSONObject("lastWinningPlayer");
				ProductObj product = new ProductObj();
				product.productId = json.optString("id");
				product.productType = json.optString("productType");
				product.title = activity.productName;
				product.productImg = activity.imagePath;
				product.price = activity.totalCount;
				product.periodical = activity.periodNo;
				product.productDetailUrl = json.optString("description");
				product.infoId = json.optString("infoId");
				product.totalResult = json.optLong("totalResult");
				// optJSONObject gives null when lastWinningPlayer is missing or not an object. In
				// that case the winner fields, playerId and ownPrizeId keep whatever values they
				// had before.
				if (activity.luckyPersonInfo != null) {
					activity.buyCount = activity.luckyPersonInfo.optString("buyNum");
					activity.drawTime = activity.luckyPersonInfo.optLong("winTime");
					activity.luckyNumber = activity.luckyPersonInfo.optLong("luckNum");
					activity.luckyName = activity.luckyPersonInfo.optString("playerName");
					activity.avatarUrl = activity.luckyPersonInfo.optString("image");
					activity.totalTimes = activity.luckyPersonInfo.optInt("allNum");
					product.playerId = activity.luckyPersonInfo.optString("playerId");
					product.ownPrizeId = activity.luckyPersonInfo.optString("prizeId");
				}
				activity.product = product;
				activity.handler.sendEmptyMessage(1);
			} else if (response.count == 304) {
				// 304 is handled as a lost login. The sequence shows the text, opens the login
				// screen, clears the token and login flag, closes the home tabs by broadcast,
				// stops push and ends this screen.
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						activity.getResources().getString(R.string.login_again)));
				activity.startActivity(new Intent(activity, LoginActivity.class));
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				JPushInterface.stopPush(activity);
				activity.finish();
			} else if (response.count == 300) {
				// 300 shows the server-error text; any other status falls to the generic
				// request-failure text.
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						activity.getResources().getString(R.string.server_error)));
			} else {
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						activity.getResources().getString(R.string.goyeah_request_failture)));
			}
		} catch (Exception e) {
			// A payload in code that is not valid JSON ends here with the request-failure text.
			e.printStackTrace();
			activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
					activity.getResources().getString(R.string.goyeah_request_failture)));
		}
	}
}
