/*
 * Refreshes the user's balance after a lucky-code request. On success it reads balance and scores
 * from the payload, saves them to AppPreferences, broadcasts them and sends handler message 4.
 * Status 201 sends 5, status 304 logs the user out and other statuses show the request-failure
 * text, while network and JSON failures send -1.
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
import org.json.JSONObject;

class LuckyCodeBalanceCallback extends AjaxCallBack<Object> {
	
	private final LuckyCodeActivity activity;
	
	LuckyCodeBalanceCallback(LuckyCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(Throwable t, int strMsg, String msg) {
		super.onFailure(t, strMsg, msg);
		activity.handler.sendEmptyMessage(-1);// 余额失败

	}
	
	@Override
	public void onStart() {
		super.onStart();
		activity.showProgressDialog();
	}
	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		try {
			RecordInfo record = JsonParser.getInstance().getBaseJsonParson(
					result.toString());
			if (record.count == 200) {// 正常
				String data = record.code;
				JSONObject json = new JSONObject(data);
				// optInt yields 0 for a missing field, so an absent balance or score is saved and
				// broadcast as 0.
				int balance = json.optInt("balance");// 账户余额
				int scores = json.optInt("scores");
				Intent intent = new Intent(
						"refresh_Balance");
				intent.putExtra("balance", balance);
				// The scores value goes out under the key "sorce", so receivers of
				// "refresh_Balance" must read that exact key.
				intent.putExtra("sorce", scores);

				// Both values are saved as USER_BALANCE and USER_SCORES before the broadcast is
				// sent and message 4 is posted.
				AppPreferences.getInstance(
						activity)
						.save("USER_BALANCE", balance);
				AppPreferences.getInstance(
						activity)
						.save("USER_SCORES", scores);
				activity.sendBroadcast(intent);
				activity.handler.sendEmptyMessage(4);

			} else if (record.count == 201) {
				activity.handler.sendEmptyMessage(5);
			} else if (record.count == 304) {
				// Status 304 runs the same logout steps as the activation callback: message, login
				// screen, cleared token and flag, close broadcast, push stop, finish.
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
			activity.handler.sendEmptyMessage(-1);// 余额失败

		}
	}

}
