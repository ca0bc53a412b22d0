/*
 * Callback for the points-mall list request made by ScoreListTask. The empty WHAT_SUCCESS at start
 * is posted only when the task's showProgress is true. Failure posts WHAT_ERROR with a null
 * reason, and the reply text goes through parseResponse.
 */
package account;

import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.util.DebugLog;

/**
 * 账户模块（基于接口）:积分商城列表接口请求 回调
 */
class PointsMallCallback extends HttpCallback {
    final ScoreListTask task;

    PointsMallCallback(ScoreListTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        if(task.showProgress) {
            task.sendSuccess(task.handler);
        }
    }

    @Override
    public void onFailure(String strMsg, int errorCode) {
        DebugLog.D("积分商城列表失败"+strMsg+"----------"+errorCode);
        task.sendFailure(task.handler, null);
    }

    @Override
    public void onSuccess(String t) {
        DebugLog.D("积分商城列表成功:"+t);
        task.parseResponse(task.handler, t);

    }
}
