/*
 * Handles the score-exchange request for ScoreProductDetailActivity by mapping the reply's status
 * onto handler codes. Status 200 stores the JSON number as exchangeStatus and sends 3, 301 sends 4
 * and 302 sends 5. Any other status, a network failure or a JSON error sends -1. The progress
 * dialog is shown on start, and this class does not close it.
 */
package com.velneria.goyeah.activity;

import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ScoreExchangeCallback extends AjaxCallBack<Object> {
    final ScoreProductDetailActivity activity;

    ScoreExchangeCallback(ScoreProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onStart() {
        super.onStart();
        this.activity.showProgressDialog();
    }

    public void onFailure(Throwable error, int errorCode, String message) {
        super.onFailure(error, errorCode, message);
        DebugLog.debug("兑换失败" + errorCode + "message=" + message);
        this.activity.handler.sendEmptyMessage(-1);
    }

    public void onSuccess(Object result) {
        DebugLog.debug("兑换成功" + result.toString());

        try {
            RecordInfo response = JsonParser.getInstance().getBaseJsonParson(result.toString());
            if(response.count == 200) {
                JSONObject json = new JSONObject(response.code);
                // ScoreProductDetailCallback fills exchangeStatus from the same number key, so an
                // exchange overwrites the value stored by the detail load.
                this.activity.exchangeStatus = json.optInt("number");
                this.activity.handler.sendEmptyMessage(3);
            } else if(response.count == 301) {
                this.activity.handler.sendEmptyMessage(4);
            } else if(response.count == 302) {
                this.activity.handler.sendEmptyMessage(5);
            } else {
                this.activity.handler.sendEmptyMessage(-1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.activity.handler.sendEmptyMessage(-1);
        }

    }
}
