/*
 * Handles the prize-details request made from the onlookers list. It shows the host activity's
 * progress dialog on start. On status 200, it copies the state, ticket, courier number and courier
 * type onto the fragment and posts prizeType as the message what, so the value set before the
 * request decides how the result is shown. Status 201 posts 201, 300 posts -1 with the
 * server-error text, 304 logs the user out to the login screen, and any other status or bad JSON
 * posts a failure message.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.activity.LoginActivity;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PrizeQueryCallback extends AjaxCallBack<Object> {
    final OnlookersFragment fragment;

    PrizeQueryCallback(OnlookersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((IBaseActivity) fragment.getActivity()).showProgressDialog();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        // A network failure posts -1 with no text attached.
        fragment.handler.sendEmptyMessage(-1);
    }

    @Override
    public void onSuccess(Object o) {
        super.onSuccess(o);
        DebugLog.D("查询的奖品接口" + o.toString());
        try {
            RecordInfo recordinfo = JsonParser.getInstance().getBaseJsonParson(o.toString());
            if (recordinfo.count == 200) {
                String json = recordinfo.code;
                // Here the payload in code is a single JSON object, not the array that the list
                // endpoint returns.
                JSONObject repsJsonObject = new JSONObject(json);
                fragment.prizeStatus = repsJsonObject.optInt("state");
                fragment.ticket = repsJsonObject.optString("ticket");
                fragment.courierNumber = repsJsonObject.optString("courierNumber");
                fragment.courierType = repsJsonObject.optString("courierType");
                // The item click sets prizeType to 200 before this request, so that is the what
                // posted from there.
                fragment.handler.sendEmptyMessage(fragment.prizeType);
            } else if (recordinfo.count == 300) {
                fragment.handler.sendMessage(AppUtils.getMessageInfo(-1,
                        fragment.getResources().getString(
                                R.string.server_error)));
            } else if (recordinfo.count == 201) { // 找不到奖品信息
                fragment.handler.sendEmptyMessage(201);
            } else if (recordinfo.count == 304) {
                fragment.handler.sendMessage(AppUtils.getMessageInfo(-1, fragment.getResources().getString(R.string.login_again)));
                Intent intent = new Intent(
                        fragment.getActivity(), LoginActivity.class);
                fragment.startActivity(intent);
                // The logout steps match the list callback: empty the token, clear ISLOGIN,
                // broadcast FINISH_HOME_TAB, stop push and finish the activity.
                AppPreferences.getInstance(fragment.getActivity())
                        .save("USER_TOKEN", "");
                AppPreferences.getInstance(fragment.getActivity()).save(
                        "ISLOGIN", false);
                fragment.getActivity().sendBroadcast(
                        new Intent("FINISH_HOME_TAB"));
                JPushInterface.stopPush(fragment.getActivity());
                fragment.getActivity().finish();
            } else {
                fragment.showMessage(
                        -1, fragment
                                .getResources().getString(
                                        R.string.goyeah_request_failture));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.handler.sendMessage(AppUtils.getMessageInfo(-1,
                    fragment.getResources().getString(
                            R.string.goyeah_request_failture)));
        }
    }
}
