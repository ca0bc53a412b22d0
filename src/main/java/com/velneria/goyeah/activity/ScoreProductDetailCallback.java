/*
 * Loads a score product's details for ScoreProductDetailActivity. On status 200 it copies title,
 * contentImg, integral, number and content into the activity's fields and sends handler code 2.
 * Any other status, a network failure or a JSON error sends -1.
 */
package com.velneria.goyeah.activity;

import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ScoreProductDetailCallback extends AjaxCallBack<Object> {
    final ScoreProductDetailActivity activity;

    ScoreProductDetailCallback(ScoreProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onStart() {
        super.onStart();
        // The dialog opens on every request, unlike the product-details callbacks, which gate it
        // on a loaded flag.
        this.activity.showProgressDialog();
    }

    public void onFailure(Throwable error, int errorCode, String message) {
        super.onFailure(error, errorCode, message);
        DebugLog.debug("产品详情失败" + errorCode + "message=" + message);
        this.activity.handler.sendEmptyMessage(-1);
    }

    public void onSuccess(Object result) {
        DebugLog.debug("积分详情数数据" + result.toString());

        try {
            RecordInfo response = JsonParser.getInstance().getBaseJsonParson(result.toString());
            // Code 2 keeps this reply apart from the exchange results 3, 4 and 5 that
            // ScoreExchangeCallback posts to the same handler.
            if(response.count == 200) {
                JSONObject json = new JSONObject(response.code);
                this.activity.productName = json.optString("title");
                this.activity.productImagePath = json.optString("contentImg");
                this.activity.score = json.optInt("integral");
                this.activity.exchangeStatus = json.optInt("number");
                this.activity.productDetail = json.optString("content");
                this.activity.handler.sendEmptyMessage(2);
            } else {
                this.activity.handler.sendEmptyMessage(-1);
            }
        } catch (JSONException e) {
            this.activity.handler.sendEmptyMessage(-1);
        }

    }
}
