/*
 * Parses the comment list for a sharing detail screen and hands it to the activity. A 200 reply
 * carries the page count in amount and the comments as JSON array text in code. The list is
 * rebuilt from it and the handler is sent refreshFlag, so it can redraw in the mode its caller
 * chose. Other status codes send error messages, and 304 returns the user to login.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.Comment;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SharingDetailLoadCallback extends AjaxCallBack<Object> {

	final SharingDetailActivity activity;
	
	SharingDetailLoadCallback(SharingDetailActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(Object t) {		
		DebugLog.D("晒单详情"+t.toString());
		//解析数据
		try {
			RecordInfo info=JsonParser.getInstance().getBaseJsonParson(t.toString());
			if(info.count==200){
				// For this reply the code field holds text that is parsed as a JSON array of
				// comments.
				String result=info.code;
				activity.totalPages = info.amount;
				// Once the current page reaches the total, load-more is stopped and disabled:
				// currentPage 2 with amount 2 turns it off, while amount 3 leaves it on.
				if (activity.currentPage >= activity.totalPages) {
					activity.replyListView.stopLoadMore();
					activity.replyListView.setPullLoadEnable(false);
				}
				JSONArray array=new JSONArray(result);
				// The list is cleared before it is filled, so each reply replaces the shown
				// comments rather than adding to them.
				activity.commentList.clear();
				for (int i = 0,length=array.length(); i < length; i++) {
					// The opt getters give default values for missing keys instead of throwing.
					JSONObject jsonObject=array.optJSONObject(i);
					String disName=jsonObject.optString("disName");
					String disPortrait=jsonObject.optString("disAvatar");
					String disContent=jsonObject.optString("disContent");
					String disPlayerId=jsonObject.optString("disPlayerId");
					String disId=jsonObject.optString("disId");
					Long disCreateTime=jsonObject.optLong("disCreateTime");
					activity.commentList.add(new Comment(disId, disPlayerId, disName, disCreateTime, disPortrait, disContent));
				}
				// refreshFlag is set by the caller before loadComments, for example 5 after
				// posting a comment or 6 after a refresh, and it becomes the message code here.
				activity.handler.sendEmptyMessage(activity.refreshFlag);
			}else if(info.count==201){
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,activity.getResources().getString(R.string.goyeah_request_failture)));
			}else if(info.count==300){
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,activity.getResources().getString(R.string.server_error)));
			}
			else if(info.count==304){
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,activity.getResources().getString(R.string.login_again)));
				activity.startActivity(new Intent(activity,LoginActivity.class));
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				JPushInterface.stopPush(activity);
				activity.finish();
			}else{
				showFailure(-1,activity.getResources().getString(R.string.goyeah_request_failture));									
			}

		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendMessage(AppUtils.getMessageInfo(-1,activity.getResources().getString(R.string.goyeah_request_failture)));										
		}
	}

	/**
	 * Closes the progress dialog and sends a -1 message with text, skipping the send when the
	 * handler is null.
	 */
	private void showFailure(int what,String message) {
		activity.closeProgressDialog();
		Message msg = new Message();
		msg.obj = message;
		msg.what = what;
		if(activity.handler!=null){
			activity.handler.sendMessage(msg);
		}
	}

	public void onLoading(long count, long current) {}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.closeProgressDialog();
	}
}
