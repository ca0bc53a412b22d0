/*
 * Turns a JSON user profile into a UserInfo2 and posts it under the task's what, bypassing
 * ApiResponse handling. Start and failure post WHAT_SUCCESS and WHAT_ERROR as the other callbacks
 * do, and a JSONException is routed to onFailure.
 */
package account;

import com.velneria.android.framework.http.HttpCallback;
import com.velneria.goyeah.model.UserInfo2;
import com.velneria.goyeah.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户模块（基于第三方接口):登陆成功之后通过微信获取用户资料
 */
class WechatUserInfoCallback extends HttpCallback {
    final WechatUserInfoTask task;

    WechatUserInfoCallback(WechatUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        DebugLog.D("onStart");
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
        try {
            JSONObject json = new JSONObject(t);

            // optString gives an empty string for a missing key, so absent fields become "" rather
            // than null. address joins province and city with no separator: "A" and "B" give "AB".
            String nick = json.optString("nickname");
            String avatar = json.optString("headimgurl");
            String address = json.optString("province")+json.optString("city");
            task.postMessage(task.handler, new UserInfo2(nick,avatar,address), task.what);
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(e.toString(), 0);
        }
    }
}
