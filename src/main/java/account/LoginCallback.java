/*
 * Callback for the login request. Start posts an empty WHAT_SUCCESS, failure posts WHAT_ERROR with
 * a null reason, and the reply text goes through parseResponse, so a 200 code reaches
 * LoginTask.handleData.
 */
package account;

import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.util.DebugLog;

/**
 * 账户模块(基于接口):登陆接口请求 回调
 */
class LoginCallback extends HttpCallback {
    final LoginTask task;

    LoginCallback(LoginTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        DebugLog.D("onStart");
        task.sendSuccess(task.handler);
    }

    @Override
    public void onFailure(String strMsg, int errorCode) {
        DebugLog.D("登陆失败"+errorCode);
        task.sendFailure(task.handler, null);
    }

    @Override
    public void onSuccess(String t) {
        DebugLog.D("登陆成功返回数据:"+t);
        task.parseResponse(task.handler, t);
    }
}
