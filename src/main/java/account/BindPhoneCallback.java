/*
 * Callback for the bind-phone request. Start posts an empty WHAT_SUCCESS, failure posts WHAT_ERROR
 * with a null reason, and the reply text goes through parseResponse, so a 200 code reaches
 * BindPhoneTask.handleData.
 */
package account;

import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.util.DebugLog;

/**
 * 账户模块（基于接口):绑定手机号码请求 回调
 */
class BindPhoneCallback extends HttpCallback {
    final BindPhoneTask task;

    BindPhoneCallback(BindPhoneTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        DebugLog.D("onStart");
        task.sendSuccess(task.handler);
    }

    @Override
    public void onFailure(String strMsg, int errorCode) {
        DebugLog.D("绑定失败" + strMsg + "----------" + errorCode);
        task.sendFailure(task.handler, null);
    }

    @Override
    public void onSuccess(String t) {
        DebugLog.D("绑定成功:" + t);
        task.parseResponse(task.handler, t);
    }
}
