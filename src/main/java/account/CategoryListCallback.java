/*
 * Relays HTTP events for a CategoryListTask to its handler. On start it signals the handler only
 * when the task asked for progress. On failure it sends a failure with no payload, and on success
 * it hands the raw body to the task's parseResponse.
 */
package account;

import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.util.DebugLog;

/**
 * Http请求回调
 */
class CategoryListCallback extends HttpCallback{
	 final CategoryListTask owner;
	 
	 CategoryListCallback(CategoryListTask owner) {
		 this.owner = owner;
	 }

	@Override
	public void onStart() {
		DebugLog.D("onStart");
		if(owner.showProgress){
			owner.sendSuccess(owner.handler);
		}
	}

	@Override
	public void onFailure(String reason, int errorCode) {
        owner.sendFailure(owner.handler, null);
	}

	@Override
	public void onSuccess(String result) {
		
		DebugLog.D("分类页面数据:" + result);
        owner.parseResponse(owner.handler, result);
	}

	@Override
	public void onEnd() {
		super.onEnd();
	}
}
