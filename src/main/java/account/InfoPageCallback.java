/*
 * Relays InfoPageTask's events. onStart always signals the handler, and failures are logged and
 * sent with no payload. On success the raw body goes to the task's parseResponse for decoding.
 */
package account;

import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.util.DebugLog;

/**
 * Http请求回调
 */
class InfoPageCallback extends HttpCallback{
	 final InfoPageTask owner;
	 
	 InfoPageCallback(InfoPageTask owner) {
		 this.owner = owner;
	 }

	@Override
	public void onStart() {
		DebugLog.D("onStart");
		owner.sendSuccess(owner.handler);
	}

	@Override
	public void onFailure(String reason, int errorCode) {
		DebugLog.D("onFailure"+reason + "----------" + errorCode);
        owner.sendFailure(owner.handler, null);
	}

	@Override
	public void onSuccess(String result) {
		DebugLog.D("首页请求数据的id（第二次请求）:" + result);
        owner.parseResponse(owner.handler, result);
	}
}
