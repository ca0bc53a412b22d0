/*
 * Relays VerifyCodeTask's events. onStart always signals the handler, and failures log reason and
 * code and send a failure with no payload. The success body goes to parseResponse for decoding.
 */
package account;

import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.util.DebugLog;

/**
 * Http请求回调
 */
class VerifyCodeCallback extends HttpCallback{
	 final VerifyCodeTask owner;
	 
	 VerifyCodeCallback(VerifyCodeTask owner) {
		 this.owner = owner;
	 }

	@Override
	public void onStart() {
		DebugLog.D("onStart");
		owner.sendSuccess(owner.handler);
	}

	@Override
	public void onFailure(String reason, int errorCode) {
		DebugLog.D("获取验证码失败"+reason + "----------" + errorCode);
        owner.sendFailure(owner.handler, null);
	}

	@Override
	public void onSuccess(String result) {
		DebugLog.D("获取验证码:" + result);
        owner.parseResponse(owner.handler, result);
	}
}
