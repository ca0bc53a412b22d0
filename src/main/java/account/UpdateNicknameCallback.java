/*
 * Relays UpdateNicknameTask's events. onStart always signals the handler, and failures log reason
 * and code and send a failure with no payload. On success the raw body goes to the task's
 * parseResponse for decoding.
 */
package account;

import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.util.DebugLog;

/**
 * Http请求回调
 */
class UpdateNicknameCallback extends HttpCallback{
	 final UpdateNicknameTask owner;
	 
	 UpdateNicknameCallback(UpdateNicknameTask owner) {
		 this.owner = owner;
	 }

	@Override
	public void onStart() {
		DebugLog.D("onStart");
		owner.sendSuccess(owner.handler);
	}

	@Override
	public void onFailure(String reason, int errorCode) {
		DebugLog.D("修改昵称失败"+reason + "----------" + errorCode);
        owner.sendFailure(owner.handler, null);
	}

	@Override
	public void onSuccess(String result) {
		DebugLog.D("修改昵称成功:" + result);
        owner.parseResponse(owner.handler, result);
	}
}
