/*
 * Handles the server reply to saving a prize delivery address. The body is parsed into RecordInfo
 * and branched on its count field as a status code, with results posted to the activity's handler.
 * Failures send a -1 message whose text comes from AppUtils.getMessageInfo.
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

/**
 * 保存领奖的收货地址：成功以后记下收货人和电话，发消息 10
 */
class AddressSaveCallback extends AjaxCallBack<Object> {
	final ConfirmInformationActivity activity;
	private final String name;
	private final String tel;

	AddressSaveCallback(ConfirmInformationActivity activity, String name, String tel) {
		this.activity = activity;
		this.name = name;
		this.tel = tel;
	}

	@Override
	public void onSuccess(Object obj) {
		try {
			RecordInfo record = JsonParser.getInstance().getBaseJsonParson(obj.toString());
			if (record.count == 200) {
				AppPreferences.getInstance(activity).save("realName", name);
				AppPreferences.getInstance(activity).save("realMobile", tel);
				activity.handler.sendEmptyMessage(10);
			} else if (record.count == 300) {
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources().getString(R.string.server_error)));
			} else if (record.count == 304) {
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources().getString(R.string.login_again)));
				activity.startActivity(new Intent(activity, LoginActivity.class));
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				JPushInterface.stopPush(activity);
				activity.finish();
			} else {
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources().getString(R.string.goyeah_request_failture)));
			}
		} catch (Exception e) {
			// Any exception, for example from a null obj or an unparsable body, falls back to the
			// generic failure text.
			e.printStackTrace();
			activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources().getString(R.string.goyeah_request_failture)));
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// A network failure sends a bare -1 without text, unlike the other failure paths.
		activity.handler.sendEmptyMessage(-1);
	}
}
