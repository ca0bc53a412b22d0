/*
 * Handles a server reply that, on success, triggers a fresh comment load. After the progress
 * dialog is closed, the reply is parsed into a RecordInfo: 200 sets refreshFlag to 6 and calls
 * loadComments, 304 forces a new login, and other codes or a parse error send a -1 message with
 * text.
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

class SharingDetailRefreshCallback extends AjaxCallBack<Object> {

	final SharingDetailActivity activity;
	
	SharingDetailRefreshCallback(SharingDetailActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(Object t) {
		activity.closeProgressDialog();
		//解析数据
		try {
			RecordInfo info=JsonParser.getInstance().getBaseJsonParson(t.toString());
			if(info.count==200){
				// The flag must be set before loadComments, because SharingDetailLoadCallback
				// later sends it as the handler message code.
				activity.refreshFlag=6;
				activity.loadComments();
			} else if(info.count==201){
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,activity.getResources().getString(R.string.goyeah_request_failture)));
			}else if(info.count==300){
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,activity.getResources().getString(R.string.server_error)));
			}
			else if(info.count==304){
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,activity.getResources().getString(R.string.login_again)));
				// The login screen is opened, the saved token and login flag are reset, and
				// FINISH_HOME_TAB is broadcast before this screen ends.
				activity.startActivity(new Intent(activity,LoginActivity.class));
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				JPushInterface.stopPush(activity);
				activity.finish();
			}else{
				activity.sendHandlerMessage(-1,activity.getResources().getString(R.string.goyeah_request_failture));									
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.sendHandlerMessage(-1,activity.getResources().getString(R.string.goyeah_request_failture));
		}
	}

	public void onLoading(long count, long current) {}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// On network failure only the dialog is closed; no message reaches the handler.
		activity.closeProgressDialog();
	}
}
