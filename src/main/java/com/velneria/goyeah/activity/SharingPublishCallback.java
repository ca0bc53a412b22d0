/*
 * Handles the reply to submitting a new sharing. onStart disables the submit button and shows
 * progress text. The reply is then parsed into a RecordInfo whose count picks a handler code: 200
 * sends 13, 306 sends -4, 304 forces a new login, and anything else sends -3. Network failure
 * sends -1.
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

class SharingPublishCallback extends HttpCallback {

	final SharingPublishActivity activity;
	
	SharingPublishCallback(SharingPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.submitButton.setText("提交中...");
		// Disabling clicks here keeps a second submit from starting while this request runs.
		activity.submitButton.setClickable(false);
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		DebugLog.D("返回的数据"+t);
		try {
			RecordInfo info=JsonParser.getInstance().getBaseJsonParson(t.toString());
			if(info.count==200){
				// The list broadcast is sent only when fromHallSharing or fromPrizeDetail is 1.
				if (activity.fromHallSharing == 1 || activity.fromPrizeDetail == 1) {
					activity.sendBroadcast(new Intent("UPDATE_SHARINGLIST_SUBMIT"));
				}
				activity.handler.sendEmptyMessage(13);
			}else if(info.count==304){
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,activity.getResources().getString(R.string.login_again)));
				activity.startActivity(new Intent(activity,LoginActivity.class));
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				JPushInterface.stopPush(activity);
				activity.finish();
			}else if(info.count==306){
				activity.handler.sendEmptyMessage(-4);
			}else{
				activity.handler.sendEmptyMessage(-3);
			}
		} catch (JSONException e) {
			// A reply that cannot be parsed sends -1 with a failure text, unlike the bare -1 sent
			// on a network failure.
			e.printStackTrace();
			activity.handler.sendMessage(AppUtils.getMessageInfo(-1,activity.getResources().getString(R.string.goyeah_request_failture)));
		}
	}

	@Override
	public void onFailure(String strMsg, int errorCode) {
		super.onFailure(strMsg, errorCode);
		activity.handler.sendEmptyMessage(-1);
	}
}
