/*
 * Forwards CommentListTask's HTTP events. onStart always signals the task's handler, with no
 * showProgress check. Failures are logged with reason and code, then sent with no payload, and a
 * successful body goes unchanged to the task's parseResponse.
 */
package account;

import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.util.DebugLog;

/**
 * Http请求回调
 */
class CommentListCallback extends HttpCallback{
	 final CommentListTask owner;
	 
	 CommentListCallback(CommentListTask owner) {
		 this.owner = owner;
	 }

	@Override
	public void onStart() {
		DebugLog.D("onStart");
		owner.sendSuccess(owner.handler);
	}

	@Override
	public void onFailure(String reason, int errorCode) {
		DebugLog.D("失败了"+errorCode);
		DebugLog.D("onFailure" + "============"+reason + "----------" + errorCode);
        owner.sendFailure(owner.handler, null);
	}

	@Override
	public void onSuccess(String result) {
		DebugLog.D("活动页面数据:" + result);
        owner.parseResponse(owner.handler, result);
	}
}
