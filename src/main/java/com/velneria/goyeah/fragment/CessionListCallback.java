/*
 * Handles the transfer-list response for CessionFragment. It writes the parsed page count and
 * records into the fragment's shared fields and then posts a handler message. A 200 status fills
 * cessions and posts loadMode, a 304 status logs the user out, and any other status or exception
 * posts -1 with a failure text.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.activity.LoginActivity;
import com.velneria.goyeah.model.CessionObj;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

class CessionListCallback extends AjaxCallBack<Object> {
	final CessionFragment fragment;

	CessionListCallback(final CessionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void onStart() {
		super.onStart();
		// Marks the fragment as loading once the request starts.
		if (!fragment.loading) {
			fragment.loading = true;
		}
	}

	public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		fragment.handler.sendEmptyMessage(-1);
	}

	public void onSuccess(final Object result) {
		super.onSuccess(result);
		try {
			final RecordInfo baseJsonParson = JsonParser.getInstance()
					.getBaseJsonParson(result.toString());
			// The parsed record's count field holds the status, its code field holds the JSON
			// array text, and its amount field holds the page count.
			if (baseJsonParson.count == 200) {
				final String code = baseJsonParson.code;
				fragment.totalPages = baseJsonParson.amount;
				// Turns off load-more when the current page is the last. Example: page 3 with
				// amount 3 disables it, while page 2 of 3 leaves it on.
				if (fragment.page >= fragment.totalPages) {
					fragment.cessionList.stopLoadMore();
					fragment.cessionList.setPullLoadEnable(false);
				}
				final JSONArray jsonArray = new JSONArray(code);
				// Cleared only after the array parses, so a malformed body leaves the previous
				// page in cessions.
				fragment.cessions.clear();
				for (int i = 0; i < jsonArray.length(); ++i) {
					final JSONObject optJSONObject = jsonArray.optJSONObject(i);
					final String trId = optJSONObject.optString("trId");
					final String pizId = optJSONObject.optString("pizId");
					final String playerId = optJSONObject
							.optString("transferPlayerId");
					final String playerName = optJSONObject
							.optString("transferPlayerName");
					final String playerImage = optJSONObject
							.optString("transferPlayeriamge");
					// Missing numeric fields become 0 through the opt getters, and missing strings
					// become empty text.
					final Long createTime = optJSONObject.optLong("createTime");
					final String productId = optJSONObject
							.optString("productId");
					final String prototypeId = optJSONObject
							.optString("productTypeId");
					final String title = optJSONObject.optString("title");
					final String coverImg = optJSONObject.optString("image");
					final int periodical = optJSONObject.optInt("periodical");
					final int price = optJSONObject.optInt("price");
					final int cessionPrice = optJSONObject
							.optInt("transferPrice");
					final String words = optJSONObject.optString("words");
					final String infoId = optJSONObject.optString("infoId");
					final CessionObj cessionObj = new CessionObj(trId,
							playerId, productId, pizId, prototypeId,
							periodical, title, coverImg, cessionPrice, price,
							words);
					// These four fields are not constructor arguments and are set after
					// construction.
					cessionObj.transferPlayerName = playerName;
					cessionObj.transferPlayeriamge = playerImage;
					cessionObj.createTime = createTime;
					cessionObj.infoId = infoId;
					fragment.cessions.add(cessionObj);
				}
				// Posting loadMode as what makes handleMessage append for 1 and replace for 2 or
				// 5.
				fragment.handler.sendEmptyMessage(fragment.loadMode);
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
				fragment.sendResultMessage(
						-1,
						fragment.getResources().getString(
								R.string.goyeah_request_failture));
			}
		} catch (Exception e) {
			e.printStackTrace();
			fragment.sendResultMessage(-1, fragment.getResources().getString(
					R.string.goyeah_request_failture));
		}
	}
}
