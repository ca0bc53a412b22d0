/*
 * Handles the reply to deleting one of the user's shared posts in MySharingActivity. onStart shows
 * the progress dialog. onSuccess parses the reply into a RecordInfo and branches on its count: 200
 * reloads the list and broadcasts DELETE_SHARINGLIST_RECEIVER, 304 clears the saved login and
 * opens LoginActivity, and any other count posts a delete-failure message. Parse errors and
 * transport failures are reported through the activity's handler as message -1.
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

class DeleteSharingCallback extends AjaxCallBack<Object> {
	final MySharingActivity activity;
	
	DeleteSharingCallback(MySharingActivity paramMySharingActivity) {
	    super();
	     this.activity = paramMySharingActivity;
	}
	
	public void onStart() {
	    super.onStart();
	    this.activity.showProgressDialog();
	}
	
	public void onSuccess(Object paramObject) {
	    super.onSuccess(paramObject);
	    DebugLog.D("删除我的晒单数据" + paramObject.toString());
	    try {
	      RecordInfo localRecordInfo = JsonParser.getInstance().getBaseJsonParson(paramObject.toString());
	      if (localRecordInfo.count == 200) {
	    	// refreshState is set to 2 before loadMySharing runs, so the reload goes the way the
	    	// activity handles that value; the broadcast then announces the deletion to any
	    	// registered receiver.
	    	this.activity.refreshState = 2;
	    	this.activity.loadMySharing();
	        this.activity.sendBroadcast(new Intent("DELETE_SHARINGLIST_RECEIVER"));
	        return;
	      }
	      if (localRecordInfo.count == 304) {
	    	// The warning is queued first, then the stored token and login flag are reset, the
	    	// home tabs are told to close, push is stopped and this activity finishes.
	    	this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1, this.activity.getResources().getString(R.string.login_again)));
	    	this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
	    	AppPreferences.getInstance(this.activity).save("USER_TOKEN", "");
	    	AppPreferences.getInstance(this.activity).save("ISLOGIN", false);
	    	this.activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
	    	JPushInterface.stopPush(this.activity);
	    	this.activity.finish();
	    	return;
	      }
	      // Reached for any count other than 200 or 304.
	      this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1, this.activity.getResources().getString(R.string.delete_failure)));
	      return;
	    } catch (JSONException localJSONException) {
	    	localJSONException.printStackTrace();
	    	this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1, this.activity.getResources().getString(R.string.goyeah_request_failture)));
	    	return;
	    }
	  }
	
	/**
	 * 失败返回方法
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		this.activity.handler.sendEmptyMessage(-1);
	};
}
