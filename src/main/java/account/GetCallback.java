/*
 * Callback for GetTask. Start posts an empty WHAT_SUCCESS, and failure posts WHAT_ERROR with a
 * null reason. On success the body is parsed straight into an AuthToken and posted under the
 * task's what, skipping parseResponse, so no ApiResponse code is checked.
 */
package account;

import com.alibaba.fastjson.JSON;
import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.model.AuthToken;
import com.velneria.goyeah.util.DebugLog;

/**
 * 账户模块(基于接口）:GetTask请求 回调
 */
class GetCallback extends HttpCallback {
    final GetTask task;

    GetCallback(GetTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        DebugLog.D("onStart");
        DebugLog.D("onStart——handler：" + String.valueOf(task.handler));
        task.sendSuccess(task.handler);
    }

    @Override
    public void onFailure(String strMsg, int errorCode) {
        DebugLog.D("onFailure");
        task.sendFailure(task.handler, null);
    }

    @Override
    public void onSuccess(String t) {
        DebugLog.D("onSuccess:"+t);
        task.postMessage(task.handler, JSON.parseObject(t, AuthToken.class), task.what);
    }
}
