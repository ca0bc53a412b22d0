/*
 * Handles the order-list response for MyOrderFragment2. It fills the fragment's orders list, sets
 * totalPages, and decides whether load-more stays on. On success it posts refreshMode so the
 * fragment's handler can redraw. Status codes 201, 300 and 304 and other failures post -1 messages
 * carrying matching text, and 304 also logs the user out. Only JSONException is caught during
 * parsing.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.activity.LoginActivity;
import com.velneria.goyeah.model.MyOderObj;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListCallback extends AjaxCallBack<Object> {
	final MyOrderFragment2 fragment;

	OrderListCallback(final MyOrderFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	public void onStart() {
		super.onStart();
	}

	public void onSuccess(final Object result) {
		super.onSuccess(result);
		DebugLog.D("已揭晓的订单" + result.toString());
		try {
			RecordInfo baseJsonParson = JsonParser.getInstance()
					.getBaseJsonParson(result.toString());
			if (baseJsonParson.count == 200) {
				// The count field holds the status, the code field holds the JSON array text, and
				// the amount field holds the page count.
				String content = baseJsonParson.code;
				fragment.totalPages = baseJsonParson.amount;
				// An empty body or the literal text "null" empties orders and still sends the
				// refresh message, so the refresh ends and the empty view shows.
				if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
					JSONArray jsonArray = new JSONArray(content);
					// Cleared only once the array has parsed, so a malformed body keeps the old
					// orders and only the -1 message is sent.
					fragment.orders.clear();
					for (int i = 0; i < jsonArray.length(); ++i) {
						JSONObject optJSONObject = jsonArray.optJSONObject(i);
						String orderId = optJSONObject.optString("orderId");
						String titleImg = optJSONObject.optString("titleImg");
						String coverImg = optJSONObject.optString("coverImg");
						String title = optJSONObject.optString("title");
						String productId = optJSONObject
								.optString("productId");
						String prototypeId = optJSONObject
								.optString("productTypeId");
						String productDetailUrl = optJSONObject
								.optString("productDetailUrl");
						int price = optJSONObject.optInt("price");
						int state = optJSONObject.optInt("state");
						int productState = optJSONObject
								.optInt("productState");
						int periodical = optJSONObject.optInt("periodical");
						int buyNum = optJSONObject.optInt("buyNum");
						Long bulidTime = optJSONObject.optLong("createTime");
						int countAllBuyNum = optJSONObject
								.optInt("totalSales");
						JSONObject playerJson = optJSONObject
								.optJSONObject("lastWinningPlayer");
						// Orders without a last-winner object get null names and zero winner
						// fields.
						if (playerJson != null) {
							String playerName = playerJson
									.optString("playerName");
							String playerImageUrl = playerJson
									.optString("image");
							long luckNumber = playerJson.optLong("luckNum");
							long wintime = playerJson.optLong("winTime");
							int buyNumber = playerJson.optInt("buyNum");
							int countAllBuyNumer = playerJson
									.optInt("allNum");
							int buyPeriod = playerJson.optInt("periodical");
							fragment.orders.add(new MyOderObj(orderId, title,
									productId, prototypeId, price, periodical,
									coverImg, titleImg, productDetailUrl,
									buyNum, bulidTime, productState, state,
									countAllBuyNum, playerName, playerImageUrl,
									luckNumber, wintime, buyNumber,
									countAllBuyNumer, buyPeriod));
						} else {
							fragment.orders
									.add(new MyOderObj(orderId, title,
											productId, prototypeId, price,
											periodical, coverImg, titleImg,
											productDetailUrl, buyNum,
											bulidTime, productState, state,
											countAllBuyNum, null, null, 0, 0,
											0, 0, 0));
						}
					}
					// Load-more stays on only while pages remain and there is more than one page.
					// Example: page 1 of 3 keeps it on, while page 3 of 3 or a single page stops
					// and disables it.
					if ((fragment.pageIndex < fragment.totalPages)
							&& (fragment.totalPages != 1)) {
						fragment.listView.setPullLoadEnable(true);
					} else {
						fragment.listView.stopLoadMore();
						fragment.listView.setPullLoadEnable(false);
					}
					// refreshMode tells the handler which kind of reload this answer completes.
					fragment.handler.sendEmptyMessage(fragment.refreshMode);
				} else {
					fragment.orders.clear();
					fragment.handler.sendEmptyMessage(fragment.refreshMode);
				}
			} else if (baseJsonParson.count == 201) {
				fragment.handler.sendMessage(AppUtils.getMessageInfo(-1,
						fragment.getResources().getString(
								R.string.goyeah_not_data)));
			} else if (baseJsonParson.count == 300) {
				fragment.handler.sendMessage(AppUtils.getMessageInfo(-1,
						fragment.getResources()
								.getString(R.string.server_error)));
			} else if (baseJsonParson.count == 304) {
				fragment.handler.sendMessage(AppUtils.getMessageInfo(-1,
						fragment.getResources().getString(R.string.login_again)));

				Intent login = new Intent(fragment.getActivity(),
						LoginActivity.class);
				fragment.startActivity(login);
				AppPreferences.getInstance(fragment.getActivity()).save(
						"USER_TOKEN", "");
				AppPreferences.getInstance(fragment.getActivity()).save(
						"ISLOGIN", false);

				fragment.getActivity().sendBroadcast(
						new Intent("FINISH_HOME_TAB"));
				// 极光推送关闭，退出登录时
				JPushInterface.stopPush(fragment.getActivity());
				fragment.getActivity().finish();
			} else {
				// Any other status goes through the fragment's static message helper with the
				// generic failure text.
				MyOrderFragment2.showMessage(fragment, -1, fragment.getResources().getString(
						R.string.goyeah_request_failture));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(-1);
		}
	}

	public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// Network failures post -1 with the generic failure text.
		fragment.handler.sendMessage(AppUtils.getMessageInfo(-1,
				fragment.getResources().getString(
						R.string.goyeah_request_failture)));
	}
}
