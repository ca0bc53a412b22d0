/*
 * Forwards StoryListTask's events. onStart only logs, so the handler gets no start signal.
 * Failures are logged with reason and code and sent with no payload, and the success body goes to
 * parseResponse.
 */
package account;

import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.util.DebugLog;

/**
 * Http请求回调
 */
class StoryListCallback extends HttpCallback{
	 final StoryListTask owner;
	 
	 StoryListCallback(StoryListTask owner) {
		 this.owner = owner;
	 }

	@Override
	public void onStart() {
		DebugLog.D("onStart");
	}

	@Override
	public void onFailure(String reason, int errorCode) {
		DebugLog.D("晒单详情失败"+reason + "----------" + errorCode);
        owner.sendFailure(owner.handler, null);
	}

	@Override
	public void onSuccess(String result) {
		DebugLog.D("晒单详情成功:" + result);
        owner.parseResponse(owner.handler, result);
	}
}
