/*
 * Adapts afinal's AjaxCallBack to NoticeTitleTask, with each override first running the library's
 * own handling. Then onStart signals the handler, onSuccess passes the result's string form to
 * parseResponse, and onFailure sends a failure with no payload.
 */
package account;

import com.velneria.goyeah.util.DebugLog;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Http请求回调
 */
class NoticeTitleCallback extends AjaxCallBack<Object>{
	 final NoticeTitleTask owner;
	 
	 NoticeTitleCallback(NoticeTitleTask owner) {
		 this.owner = owner;
	 }
	@Override
	public void onStart() {
		super.onStart();
		owner.sendSuccess(owner.handler);
	}
	@Override
	public void onSuccess(Object object) {
		super.onSuccess(object);
		DebugLog.D("result首页的成功=="+object.toString());
        owner.parseResponse(owner.handler, object.toString());
	}
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		owner.sendFailure(owner.handler, null);
	}

}
