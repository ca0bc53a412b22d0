/*
 * Handles the prize-status query for HomeFragment. On status 200 it stores the prize state, ticket
 * and courier details on the fragment. It then posts pendingAction, so the handler carries on with
 * whatever action was queued before the query. Other statuses post 300 and 304 as -1 messages with
 * text, 201 as a bare 201, and anything else as -1; 304 also logs the user out.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.activity.LoginActivity;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PrizeQueryCallback2 extends AjaxCallBack<Object> {
	final HomeFragment fragment;

	PrizeQueryCallback2(final HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void onStart() {
		// The host activity must implement IBaseActivity for the progress dialog to show.
		super.onStart();
		((IBaseActivity) fragment.getActivity()).showProgressDialog();
	}

	public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		fragment.handler.sendEmptyMessage(-1);
	}

	public void onSuccess(final Object result) {
		super.onSuccess(result);
		DebugLog.D("查询的奖品接口" + result.toString());
		try {
			final RecordInfo baseJsonParson = JsonParser.getInstance()
					.getBaseJsonParson(result.toString());
			if (baseJsonParson.count == 200) {
				final String code = baseJsonParson.code;
				// Here the code field holds a single JSON object, not an array.
				final JSONObject jsonObject = new JSONObject(code);
				fragment.prizeStatus = jsonObject.optInt("state");
				fragment.ticket = jsonObject.optString("ticket");
				fragment.courierNumber = jsonObject.optString("courierNumber");
				fragment.courierType = jsonObject.optString("courierType");
				// pendingAction is read when the answer arrives, so whichever action the fragment
				// queued last is run.
				fragment.handler.sendEmptyMessage(fragment.pendingAction);
			} else {
				if (baseJsonParson.count == 300) {
					fragment.handler.sendMessage(AppUtils
							.getMessageInfo(-1, fragment.getResources()
									.getString(R.string.server_error)));
					return;
				}
				if (baseJsonParson.count == 201) {
					// 201 is posted unchanged, so the handler can treat this case apart from
					// ordinary errors.
					fragment.handler.sendEmptyMessage(201);
					return;
				} else if (baseJsonParson.count == 304) {
					fragment.handler.sendMessage(AppUtils.getMessageInfo(-1,
							fragment.getResources().getString(
									R.string.login_again)));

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
					return;
				}
				// Any other status posts a bare -1 with no text.
				fragment.handler.sendEmptyMessage(-1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.handler.sendMessage(AppUtils
					.getMessageInfo(-1, fragment.getResources().getString(
							R.string.goyeah_request_failture)));
		}
	}
}
