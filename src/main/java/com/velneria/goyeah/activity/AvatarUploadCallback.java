/*
 * Handles the server reply to an avatar change for PersonInformationActivity, working only through
 * that activity's fields, handler and lifecycle. The reply is parsed into a RecordInfo whose count
 * picks the outcome: on 200 the JSON held in its code field gives the new avatar URL and handler
 * message 10 is sent; on 304 the stored login is cleared and the user is sent to LoginActivity.
 * Transport failures post handler message -1.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadCallback extends HttpCallback {
	final PersonInformationActivity activity;

	AvatarUploadCallback(PersonInformationActivity paramPersonInformationActivity) {
		super();
		this.activity = paramPersonInformationActivity;
	}

	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		DebugLog.D("返回的数据修改头像" + response);
		try {
			RecordInfo localRecordInfo = JsonParser.getInstance().getBaseJsonParson(response.toString());
			// count carries the result status and code carries the JSON payload, so the payload is
			// parsed only after the status check passes.
			if (localRecordInfo.count == 200) {
				JSONObject obtenJson = new JSONObject(localRecordInfo.code);
				this.activity.avatarUrl = obtenJson.optString("avatar");
				this.activity.handler.sendEmptyMessage(10);
				return;
			}
			// The re-login warning is queued before the login screen starts, and the saved token
			// and login flag are reset before this activity finishes.
			if (localRecordInfo.count == 304) {
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						this.activity.getResources().getString(R.string.login_again)));
				this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
				AppPreferences.getInstance(this.activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(this.activity).save("ISLOGIN", false);
				this.activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				JPushInterface.stopPush(this.activity);
				this.activity.finish();
				return;
			}
		} catch (JSONException e) {
			// A malformed payload is reported as a generic request failure instead of passing
			// silently.
			e.printStackTrace();
			this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
					this.activity.getResources().getString(R.string.goyeah_request_failture)));
		}
	}

	@Override
	public void onFailure(String strMsg, int errorNo) {
		super.onFailure(strMsg, errorNo);
		this.activity.handler.sendEmptyMessage(-1);
	}
}
