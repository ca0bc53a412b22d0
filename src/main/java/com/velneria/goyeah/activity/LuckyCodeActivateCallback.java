/*
 * Maps the lucky-code activation response onto LuckyCodeActivity's handler, showing the progress
 * dialog when the request starts. Each recognised server status becomes a fixed message code, and
 * status 304 logs the user out. Any other status shows the request-failure text through
 * showMessage, while network failures and JSON errors send -1.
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

import org.json.JSONException;

class LuckyCodeActivateCallback extends AjaxCallBack<Object> {
	private final LuckyCodeActivity activity;
	
	LuckyCodeActivateCallback(LuckyCodeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFailure(Throwable t, int strMsg, String msg) {
		super.onFailure(t, strMsg, msg);
		activity.handler.sendEmptyMessage(-1);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		activity.showProgressDialog();
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		DebugLog.D("激活码" + result.toString());
		try {
			RecordInfo record = JsonParser.getInstance().getBaseJsonParson(
					result.toString());
			// Codes are translated as 200 to 1, 300 to 2 and 301 to 3. Both 201 and 211 become 6,
			// so the handler cannot tell them apart.
			if (record.count == 200) {// 正常
				activity.handler.sendEmptyMessage(1);
			} else if (record.count == 300) {
				activity.handler.sendEmptyMessage(2);
			} else if (record.count == 301) {
				activity.handler.sendEmptyMessage(3);
			} else if (record.count == 201) {
				activity.handler.sendEmptyMessage(6);
			} else if (record.count == 211) {
				activity.handler.sendEmptyMessage(6);
			} else if (record.count == 217) {
				// Statuses 217, 218 and 219 are passed on with the same number as the message
				// code.
				activity.handler.sendEmptyMessage(217);
			}else if (record.count == 218) {
				activity.handler.sendEmptyMessage(218);
			}else if (record.count == 219) {
				activity.handler.sendEmptyMessage(219);
			}
			else if (record.count == 304) {
				// Status 304 ends the session. The message is queued first, then the login screen
				// opens, the stored token and login flag are cleared, home tabs are told to close,
				// push is stopped and this activity finishes.
				activity.handler
						.sendMessage(AppUtils.getMessageInfo(-1, activity
								.getResources().getString(R.string.login_again)));
				activity.startActivity(new Intent(activity,
						LoginActivity.class));
				AppPreferences.getInstance(
						activity)
						.save("USER_TOKEN", "");
				AppPreferences.getInstance(
						activity).save(
						"ISLOGIN", false);
				activity.sendBroadcast(new Intent(
						"FINISH_HOME_TAB"));
				JPushInterface.stopPush(activity);
				activity.finish();
			} else {
				activity.showMessage(-1, activity.getResources().getString(
						R.string.goyeah_request_failture));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(-1);
		}
	}

}
