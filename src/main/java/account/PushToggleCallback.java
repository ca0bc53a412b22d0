/*
 * Reports PushToggleTask's request events. onStart only logs, so no start signal reaches the
 * handler. Success hands the body to parseResponse, and failure logs the code and sends a failure
 * with no payload.
 */
package account;

import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.util.DebugLog;

class PushToggleCallback   extends HttpCallback{

	final PushToggleTask owner;
	PushToggleCallback(PushToggleTask owner) {
		 this.owner = owner;
	 }
	
	@Override
	public void onStart() {
		DebugLog.D("onStart");
	}
	@Override
	public void onSuccess(String result) {
		DebugLog.D(" 推送开关成功:" + result);
		owner.parseResponse(owner.handler,result);
	}
	@Override
	public void onFailure(String reason, int errorCode) {
		DebugLog.D("推送开关失败"+errorCode);
		owner.sendFailure(owner.handler, null);	
	}

}
