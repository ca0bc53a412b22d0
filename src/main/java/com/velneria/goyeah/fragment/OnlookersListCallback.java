/*
 * Parses the onlookers list response and rebuilds the fragment's dataList from it. Items with
 * state 1003 become SharingingTopObj rows, which are kept only while their computed announceTime
 * is positive. Items with state 1004 become SharingingBottomObj rows, and all other items are
 * skipped. After parsing, it sets load more from page and pageCount and posts refreshMode to the
 * fragment's handler so the view can redraw. Status 304 sends the user to LoginActivity and clears
 * the stored login. Any other status and any JSON error post a failure message.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.activity.LoginActivity;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.model.SharingingBottomObj;
import com.velneria.goyeah.model.SharingingTopObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OnlookersListCallback extends AjaxCallBack<Object> {
    final OnlookersFragment fragment;

    OnlookersListCallback(OnlookersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        // Failure posts -1 and leaves dataList untouched, so the rows already shown stay.
        fragment.handler.sendEmptyMessage(-1);
    }

    @Override
    public void onSuccess(Object o) {
        super.onSuccess(o);
        // Taken when the response arrives, so the time spent parsing up to each row is subtracted
        // from that row's announceTime.
        Long repstime = System.currentTimeMillis();
        DebugLog.D("围观列表数据" + o.toString());
        try {
            RecordInfo recordinfo = JsonParser.getInstance().getBaseJsonParson(o.toString());
            // In the parsed RecordInfo, count carries the status, code the JSON array text and
            // amount the page count.
            if (recordinfo.count == 200) {
                String json = recordinfo.code;
                fragment.pageCount = recordinfo.amount;
                // Cleared before parsing, so dataList holds only this response's rows.
                fragment.dataList.clear();
                Long rtime = recordinfo.expireTime;
                JSONArray repsJsonArray = new JSONArray(json);
                SharingingTopObj topobj;
                SharingingBottomObj bottomObj;
                Long reaminTime;
                if (repsJsonArray != null) {
                    for (int i = 0; i < repsJsonArray.length(); i++) {
                        JSONObject itemObj = repsJsonArray.getJSONObject(i);
                        int state = itemObj.optInt("state");
                        if (state == 1003) {
                            topobj = new SharingingTopObj();
                            topobj.id = itemObj.optString("productId");
                            topobj.productTypeId = itemObj.optString("productTypeId");
                            topobj.title = itemObj.optString("title");
                            topobj.price = itemObj.optInt("price");
                            topobj.img = itemObj.optString("titleImg");
                            topobj.periodical = itemObj.optInt("periodical");
                            topobj.playerId = itemObj.optString("playerId");
                            topobj.prizedId = itemObj.optString("przId");
                            // Remaining time is openPrizeTime measured from the response's
                            // expireTime.
                            reaminTime = itemObj.optLong("openPrizeTime") - rtime;
                            Long curtime = System.currentTimeMillis();
                            // Example: openPrizeTime 100000 and expireTime 40000 give 60000; if
                            // 500 ms have passed since the response arrived, announceTime is
                            // 59500. A value of 0 or less drops the row.
                            topobj.announceTime = reaminTime - (curtime - repstime);
                            if (topobj.announceTime > 0) {
                                fragment.dataList.add(topobj);
                            }
                        } else if (state == 1004) {
                            bottomObj = new SharingingBottomObj();
                            bottomObj.id = itemObj.optString("productId");
                            bottomObj.productTypeId = itemObj.optString("productTypeId");
                            bottomObj.title = itemObj.optString("title");
                            bottomObj.img = itemObj.optString("titleImg");
                            bottomObj.periodical = itemObj.optInt("periodical");
                            bottomObj.announceTime = itemObj.optLong("createTime");
                            bottomObj.lucklyerName = itemObj.optString("playerName");
                            bottomObj.buyNum = itemObj.optInt("buyNum");
                            bottomObj.price = itemObj.optInt("price");
                            bottomObj.playerId = itemObj.optString("playerId");
                            bottomObj.prizedId = itemObj.optString("przId");
                            bottomObj.playerCity = itemObj.optString("playerArea");
                            bottomObj.flag = itemObj.optInt("flag");
                            fragment.dataList.add(bottomObj);
                        }
                    }
                }
                // Example: page 1 of 3 enables load more; page 3 of 3, or a single page, stops
                // loading and disables it.
                if (fragment.page < fragment.pageCount && fragment.pageCount != 1) {
                    fragment.listView.setPullLoadEnable(true);
                } else {
                    fragment.listView.stopLoadMore();
                    fragment.listView.setPullLoadEnable(false);
                }

                // The message what is refreshMode, so the handler applies dataList according to
                // the current mode.
                fragment.handler.sendEmptyMessage(fragment.refreshMode);
            } else if (recordinfo.count == 304) {
                // The re-login text is posted first, then the login screen is started, the token
                // is emptied, ISLOGIN is set to false, FINISH_HOME_TAB is broadcast, push is
                // stopped and the activity is finished.
                fragment.handler.sendMessage(AppUtils.getMessageInfo(-1, fragment.getResources().getString(R.string.login_again)));
                Intent intent = new Intent(
                        fragment.getActivity(), LoginActivity.class);
                fragment.startActivity(intent);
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
            // A malformed payload posts the same failure text as an unknown status.
            fragment.handler.sendMessage(AppUtils.getMessageInfo(-1,
                    fragment.getResources().getString(
                            R.string.goyeah_request_failture)));
        }
    }
}
