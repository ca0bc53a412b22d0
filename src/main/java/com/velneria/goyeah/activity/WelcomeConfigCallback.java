/*
 * Handles the global config response on the welcome screen. On success it shows the splash image
 * and saves the image base URL, type-1 version info and share texts. Only for a 200 count does it
 * store the travel categories, plus a catch-all entry, through StringUtil.saveBy. It then
 * coordinates with WelcomeDelayRunnable through adFinished and configLoaded, so the next screen
 * opens once both the ad delay and the config are done.
 */
package com.velneria.goyeah.activity;

import android.os.Message;
import android.view.View;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.model.TravelListObj;
import com.velneria.goyeah.model.TravelType;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;
import com.velneria.goyeah.util.StringUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取全局配置数据的回调。
 * 
 */
class WelcomeConfigCallback extends AjaxCallBack<Object> {

    final WelcomeActivity activity;

	WelcomeConfigCallback(WelcomeActivity activity) {
				this.activity = activity;
	}

	@Override
	public void onLoading(long count, long current) {
	}

    @Override
    public void onSuccess(Object response) {
        DebugLog.D("欢迎页面:" + response.toString());
        JSONObject jObject;
        try {
			// The raw response is parsed twice: once here for fileServer and initImg, and again
			// below through JsonParser for note, url, label and count.
			jObject = new JSONObject(response.toString());
			String imgBaseUrl = jObject.optString("fileServer");
			String adImageUrl = jObject.optString("initImg");
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(adImageUrl, activity.mainImage);
			AppPreferences.getInstance(activity.getApplicationContext()).save("IMG_BASE_URL", imgBaseUrl);
			RecordInfo result = JsonParser.getInstance().getBaseJsonParson(response.toString());
			String note = result.note;
			JSONArray nJArray = new JSONArray(note);
			for (int i = 0; i < nJArray.length(); i++) {
				JSONObject noteObject = nJArray.optJSONObject(i);
				// 保存版本号信息
				int type = noteObject.optInt("type");
				// Only notes with type 1 are stored; a later type-1 note overwrites the keys of an
				// earlier one.
				if (type == 1) {
					int versionCode = noteObject.optInt("versioncode");
					String url = noteObject.optString("resurl");
					String versionDesc = noteObject.optString("versiondesc");
					// 保存版本信息到本地
					AppPreferences.getInstance(activity)
							.save("VERSION_CODE",
									versionCode);
					AppPreferences.getInstance(activity)
							.save("VERSION_ADDRESS", url);
					AppPreferences.getInstance(activity).save("VERSION_DESC",
							versionDesc);
				}
			}
			// 保存分享信息
			String url = result.url;
			JSONArray uJArray = new JSONArray(url);
			for (int i = 0; i < uJArray.length(); i++) {
				JSONObject urlObject = uJArray.optJSONObject(i);
				String type = urlObject.optString("atype");
				// 保存分享提示语
				if (type.equals("1")) {
					String title = urlObject.optString("title");
					String message = urlObject.optString("content");
					AppPreferences.getInstance(activity).save(
							"SHARE_TITLE_TEXT_FIRST", title);
					AppPreferences.getInstance(activity).save(
							"SHARE_TEXT_SECOND", message);
				}
				// 保存分享提示语
				if (type.equals("2")) {
					String title = urlObject.optString("title");
					String message = urlObject.optString("content");
					AppPreferences.getInstance(activity).save("SHARE_TITLE_FIRST",
							title);
					AppPreferences.getInstance(activity).save("SHARE_TEXT_CONTENT",
							message);
				}
			}

			// The version and share settings above are already saved whatever count is; only the
			// category list depends on a 200.
			if (result.count == 200) {
				// 保存玩乐分类信息
				String labels = result.label;
				JSONArray jArry;
				jArry = new JSONArray(labels);
				for (int i = 0; i < jArry.length(); i++) {
					jObject = jArry.optJSONObject(i);
					String name = jObject.optString("category");
					String typeId = jObject.optString("typeId");
					int count = jObject.optInt("shortNum");
					TravelType travelArea = new TravelType(name, typeId, count);
					activity.travelTypes.add(travelArea);
				}
				// 添加'全部分类'
				activity.travelTypes.add(new TravelType("全部分类", "", 0));
				TravelListObj out = new TravelListObj(activity.travelTypes);
				StringUtil.saveBy(activity, out);
				// 保存后就清空列表内的数据
				activity.travelTypes.clear();
				// If the ad delay already ran, it set adFinished, so the next screen opens now;
				// otherwise configLoaded lets WelcomeDelayRunnable open it.
				if (activity.adFinished) {
					activity.startNextActivity();
				}
				activity.configLoaded = true;
			} else {
				// A non-200 count sends the failure message, reveals welcomeLayout and hides
				// mainImage.
				sendResultMessage(-1,
						activity.getResources().getString(R.string.goyeah_request_failture));
				showRetryView();
			}
		} catch (JSONException e) {
			e.printStackTrace();
						sendResultMessage(-1,
					activity.getResources().getString(R.string.goyeah_request_failture));
			showRetryView();
		}
	}

	/**
	 * Reveals welcomeLayout, with its retry button, and hides mainImage.
	 */
	private void showRetryView() {
		activity.welcomeLayout.setVisibility(View.VISIBLE);
		activity.mainImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * Closes the progress dialog and posts the text as obj with the given what code, skipping the
	 * post if handler is null.
	 */
	private void sendResultMessage(int code, String back) {
		activity.closeProgressDialog();
		Message msg = new Message();
		msg.obj = back;
		msg.what = code;
		if (activity.handler != null) {
			activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure shows a toast directly rather than posting a handler message,
				// then reveals the retry view.
				AppUtils.Tosi(activity.getApplicationContext(),
						activity.getResources().getString(R.string.goyeah_request_failture));
		showRetryView();
	}
}
