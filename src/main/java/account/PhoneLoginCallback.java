/*
 * Routes the phone login request's events to PhoneLoginTask. onStart always signals the handler,
 * and failures log the error code and send no payload. The success body goes to parseResponse for
 * decoding.
 */
package account;

import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.util.DebugLog;

/**
 * Http请求回调
 */
class PhoneLoginCallback extends HttpCallback{
	 final PhoneLoginTask owner;
	 
	 PhoneLoginCallback(PhoneLoginTask owner) {
		 this.owner = owner;
	 }

	@Override
	public void onStart() {
		DebugLog.D("onStart");
		owner.sendSuccess(owner.handler);
	}

	@Override
	public void onFailure(String reason, int errorCode) {
		DebugLog.D("手机号登陆失败"+errorCode);
        owner.sendFailure(owner.handler, null);
	}

	@Override
	public void onSuccess(String result) {
		DebugLog.D("手机号登陆成功:" + result);
        owner.parseResponse(owner.handler, result);
	}
}
