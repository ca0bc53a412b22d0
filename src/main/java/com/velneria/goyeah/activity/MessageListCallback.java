/*
 * Handles the system-message list request. A failed request sends -1 to the activity's handler. A
 * successful reply is logged and handed as it is to parseNoticeList, which does all the parsing.
 */
package com.velneria.goyeah.activity;

import com.velneria.goyeah.util.DebugLog;

import net.tsz.afinal.http.AjaxCallBack;

class MessageListCallback extends AjaxCallBack<Object> {
	final MessageActivity activity;
	MessageListCallback(MessageActivity activity){
		this.activity = activity;
	}
	
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.handler.sendEmptyMessage(-1);
	}
	
	public void onStart() {
		super.onStart();
	}
	
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		DebugLog.D("系统消息"+obj.toString());
		activity.parseNoticeList(obj);

	}
}
