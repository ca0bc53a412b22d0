/*
 * Parses the purchased-items list for HaveToBuyActivity. The response's JSON array is turned into
 * HaveToBuyObj entries that replace dataList, and then the handler gets the activity's
 * refreshMode. The total page count decides whether load-more is turned off. Status 304 clears the
 * login and returns to the login screen, while other statuses and any exception report the
 * request-failure string.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.HaveToBuyObj;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

class HaveToBuyCallback extends AjaxCallBack<Object> {

	private final HaveToBuyActivity activity;

	HaveToBuyCallback(HaveToBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(Throwable t, int strMsg, String msg) {
		super.onFailure(t, strMsg, msg);
		activity.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		try {
			RecordInfo record = JsonParser.getInstance().getBaseJsonParson(
					result.toString());
			if (record.count == 200) {
				String data = record.code;
				// record.amount carries the total page count and is read before the page check
				// below.
				activity.totalPages = record.amount;// 总页数

				
					// Load-more is only turned off here, never back on. Example: page 3 of 3 stops
					// and disables it, while page 2 of 3 leaves the current setting unchanged.
					if (activity.page >= activity.totalPages) {
						activity.listView.stopLoadMore();
						activity.listView.setPullLoadEnable(false);

					}


				// Clearing first means each response replaces the list instead of adding to it.
				activity.dataList.clear();
		
		

				JSONArray productArray = new JSONArray(data);
				for (int i = 0; i < productArray.length(); i++) {
					// optJSONObject returns null for a non-object element. The next call then
					// throws, and the catch below turns that into a failure message.
					JSONObject product = productArray.optJSONObject(i);

					String pizId = product.optString("pizId");
					String transferPlayerId = product
							.optString("transferPlayerId");
					String productId = product.optString("productId");
					String productTypeId = product.optString("productTypeId");											
					String infoId = product.optString("infoId");
					String title = product.optString("title");
					String image = product.optString("image");
					int periodical = product.optInt("periodical");
					int price = product.optInt("price");
					int transferPrice = product.optInt("transferPrice");
					int state = product.optInt("state");
					// optLong gives 0 when createTime is missing, and the value is boxed into a
					// Long.
					Long createTime = product.optLong("createTime");
					HaveToBuyObj specProObj = new HaveToBuyObj();
					specProObj.setPizId(pizId);
					specProObj.setTransferPlayerId(transferPlayerId);
					specProObj.setProductId(productId);
					specProObj.setProductTypeId(productTypeId);
					specProObj.setInfoId(infoId);
					specProObj.setTitle(title);
					specProObj.setImage(image);
					specProObj.setPeriodical(periodical);
					specProObj.setPrice(price);
					specProObj.setTransferPrice(transferPrice);
					specProObj.setState(state);
					specProObj.setCreateTime(createTime);
					activity.dataList.add(specProObj);
				}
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
				HaveToBuyActivity.deliverResult(activity, -1, activity.getResources().getString(
						R.string.goyeah_request_failture));
			}
		} catch (Exception e) {
			// Catching Exception, not just JSONException, also covers runtime errors thrown while
			// parsing or filling the list.
			e.printStackTrace();
			activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity
					.getResources().getString(R.string.goyeah_request_failture)));
		}
	}

}
