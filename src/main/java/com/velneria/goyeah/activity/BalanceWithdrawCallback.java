/*
 * Handles the reply to the withdraw request. The progress dialog is shown on start, the reply is
 * parsed into a RecordInfo, and its count is mapped to handler messages: 200→1, 201→2, 212→3, and
 * -1 for failures. A 304 ends the session: the stored token and login flag are cleared, the home
 * tab is told to finish, push is stopped, and this screen closes after opening login.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

class BalanceWithdrawCallback  extends AjaxCallBack<Object> {
	final MyBalanceWithdrawActivity activity;
	BalanceWithdrawCallback(MyBalanceWithdrawActivity activity){
		this.activity = activity;
	}
	
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.handler.sendEmptyMessage(-1);
	}

	public void onStart() {
		super.onStart();
		activity.showProgressDialog();
	}

	public void onSuccess(Object o) {
		super.onSuccess(o);
		try {
			RecordInfo record = JsonParser.getInstance().getBaseJsonParson(
					o.toString());
			// count is compared against status values here; each one picks a separate handler
			// what, so the activity can tell success and the two known rejections apart.
			if (record.count == 200) {
				activity.handler.sendEmptyMessage(1);
			} else if (record.count == 201) {
				activity.handler.sendEmptyMessage(2);
			} else if (record.count == 212) {
				activity.handler.sendEmptyMessage(3);
			}else if(record.count == 304){
				// 304: clear the login state and return to the login screen
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources().getString(R.string.login_again)));
				activity.startActivity(new Intent(activity,LoginActivity.class));
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				JPushInterface.stopPush(activity);
				activity.finish();
			}else {
				// Other statuses go through the activity's sendResultMessage with -1, so the
				// generic failure text is carried in the message.
				activity.sendResultMessage(-1, activity.getResources().getString(
						R.string.goyeah_request_failture));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that cannot be parsed becomes an empty -1 message with no text.
			activity.handler.sendEmptyMessage(-1);
		}
	}
}
