/*
 * Carries HomePageTask's request events to its handler. The start signal is sent only when
 * showProgress is set. Failures are logged with reason and code and sent with no payload, and the
 * body goes to parseResponse.
 */
package account;

import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.util.DebugLog;

/**
 * Http请求回调
 */
class HomePageCallback extends HttpCallback{
	 final HomePageTask owner;
	 
	 HomePageCallback(HomePageTask owner) {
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
		DebugLog.D("首页请求数据失败"+reason + "----------" + errorCode);
        owner.sendFailure(owner.handler, null);
	}

	@Override
	public void onSuccess(String result) {
		DebugLog.D("首页请求的数据集广告业相关:" + result);
        owner.parseResponse(owner.handler, result);
	}
}
