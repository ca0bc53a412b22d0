/*
 * Handles the address request by mapping the status in RecordInfo.count onto the activity's
 * handler. 200 sends 2, 201 and 300 send -1 with a failure or server-error text, and 304 clears
 * the login state and returns to the login screen. Any exception during parsing also becomes a -1
 * message with the failure text.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

class MyAddressCallback extends AjaxCallBack<Object> {
	final MyAddressActivity activity;
	MyAddressCallback(MyAddressActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Progress updates are ignored.
	 */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(Object obj) {
		try{
			RecordInfo record = JsonParser.getInstance().getBaseJsonParson(obj.toString());
			if(record.count == 200){
				activity.handler.sendEmptyMessage(2);
			}else if(record.count == 201){
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources().getString(R.string.goyeah_request_failture)));
			}else if(record.count == 300){
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources().getString(R.string.server_error)));
			}else if(record.count == 304){
				// 304: clear the login state and return to the login screen
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources().getString(R.string.login_again)));
				activity.startActivity(new Intent(activity,LoginActivity.class));
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				
				JPushInterface.stopPush(activity);
				activity.finish();
			}else{
				// Statuses not matched above go through sendResultMessage, which also closes the
				// progress dialog.
				sendResultMessage(-1, activity.getResources().getString(
						R.string.goyeah_request_failture));
			}
		}catch(Exception e){
			e.printStackTrace();
			activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources().getString(R.string.goyeah_request_failture)));
		}
		
	}
	/**
	 * Closes the activity's progress dialog before posting, then sends state as what and the text
	 * as obj. The message is sent only if the activity has a handler.
	 */
	private void sendResultMessage(int state,String result){
		activity.closeProgressDialog();
		Message msg = new Message();
		msg.obj = result;
		msg.what = state;
		if(activity.handler != null){
			activity.handler.sendMessage(msg);
		} 
	}
	
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// Transport failures send an empty -1, with no text attached.
		activity.handler.sendEmptyMessage(-1);
	}
}
