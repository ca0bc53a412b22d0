/*
 * Fills the user's sharing list from one page of the server reply. On status 200 it parses the
 * JSON array in the reply's code field and builds SharingObj entries into activity.sharingList,
 * replacing its old contents. It then updates totalPages and the load-more switch and sends
 * refreshState to the handler. Other statuses become -1 messages with text, 304 ends the session,
 * and any exception is reported as a failure.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.model.SharingObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

class MySharingCallback extends AjaxCallBack<Object> {
	final MySharingActivity activity;
	MySharingCallback(MySharingActivity activity){
		this.activity = activity;
	}

	public void onStart() {
		super.onStart();
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.handler.sendEmptyMessage(-1);
	}

	public void onSuccess(Object object) {
		super.onSuccess(object);
		DebugLog.D("我的晒单页面" + object.toString());
		try {
			RecordInfo info = JsonParser.getInstance().getBaseJsonParson(
					object.toString());
			if (info.count == 200) {
				String listJson = info.code;
				// totalPages is stored before the load-more check further down, which reads it.
				activity.totalPages = info.amount;

				JSONArray jsonArr = new JSONArray(listJson);

				// The list is cleared only after the array has parsed, so a malformed reply leaves
				// the old list in place.
				activity.sharingList.clear();
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArr.optJSONObject(i);

					String shareID = jsonObj.optString("id");
					// The playerId value fills the productTypeId slot of SharingObj.
					String productTypeId = jsonObj.optString("playerId");
					int comment = jsonObj.optInt("disSize");
					// Author and title come from the stored avatar and nickname preferences, not
					// from the reply, so every entry shows the same stored values.
					String author = AppPreferences.getInstance(
							activity.getApplicationContext())
							.getString(
									"USER_AVATER");
					String title = AppPreferences.getInstance(
							activity.getApplicationContext())
							.getString(
									"USER_NICK");
					String headImg = jsonObj.optString("imageUrl");
					String coverImg = jsonObj.optString("imageUrl2");
					String coverImg2 = jsonObj.optString("imageUrl3");
					String content = jsonObj.optString("content");
					Long createTime = jsonObj.optLong("createTime");
					int favorite = jsonObj.optInt("praiseSize");
					SharingObj obj = new SharingObj(shareID,title,author,productTypeId,headImg,coverImg,coverImg2,content,createTime,comment,favorite);
					activity.sharingList.add(obj);
				}

				// Same rule as the prize list: currentPage 2 with totalPages 2 turns load-more
				// off, and currentPage 1 with totalPages 3 keeps it on.
				if (activity.currentPage >= activity.totalPages
						|| activity.totalPages == 1) {
					activity.listView.stopLoadMore();
					activity.listView.setPullLoadEnable(false);
				} else {
					activity.listView.setPullLoadEnable(true);
				}

				activity.handler.sendEmptyMessage(activity.refreshState);
			} else if (info.count == 201) {
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						activity.getResources().getString(R.string.goyeah_not_data)));
			} else if (info.count == 300) {
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						activity.getResources().getString(R.string.goyeah_request_failture)));
			} else if (info.count == 304) {
				// 304: clear the login state and return to the login screen
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						activity.getResources().getString(R.string.login_again)));
				activity.startActivity(new Intent(activity, LoginActivity.class));
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				JPushInterface.stopPush(activity);
				activity.finish();
			} else {
				// Statuses not matched above are passed to the activity's postResult with -1 and
				// the failure text.
				activity.postResult(-1, activity.getResources().getString(
						R.string.goyeah_request_failture));
			}
		} catch (Exception e) {
			// Catching Exception covers both parse errors and any runtime error while building
			// entries, and all of them become the same -1 failure message.
			e.printStackTrace();
			activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
					activity.getResources().getString(R.string.goyeah_request_failture)));
		}
	}
}
