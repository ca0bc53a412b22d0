/*
 * Handles the delete-comment request's events for DeleteCommentTask. onStart only logs, so no
 * start signal reaches the handler. Failures are logged and sent with no payload, and success
 * passes the body to parseResponse.
 */
package account;

import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.util.DebugLog;

/**
 * Http请求回调
 */
class DeleteCommentCallback extends HttpCallback{
	 final DeleteCommentTask owner;
	 
	 DeleteCommentCallback(DeleteCommentTask owner) {
		 this.owner = owner;
	 }

	@Override
	public void onStart() {
		DebugLog.D("onStart");
	}

	@Override
	public void onFailure(String reason, int errorCode) {
		DebugLog.D("删除自己评论失败了"+errorCode);
        owner.sendFailure(owner.handler, null);
	}

	@Override
	public void onSuccess(String result) {
		DebugLog.D("删除自己评论成功:" + result);
        owner.parseResponse(owner.handler, result);
	}
}
