/*
 * Loads one page of recharge records into RecharageRecodeActivity. On success it replaces the
 * records list with PayRecord objects built from the JSON array, decides whether pull-to-load-more
 * stays on, and signals the handler with the activity's loadType. Status 221 sends -5 and a
 * network failure sends -1.
 */
package com.velneria.goyeah.activity;

import com.velneria.goyeah.model.PayRecord;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

class RechargeRecordCallback extends AjaxCallBack<Object> {
    final RecharageRecodeActivity activity;

    RechargeRecordCallback(RecharageRecodeActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(Object result) {
        DebugLog.debug("充值记录" + result.toString());

        try {
            RecordInfo response = JsonParser.getInstance().getBaseJsonParson(result.toString());
            if(response.count == 200) {
                String data = response.code;
                // response.amount is stored as initialPage, which is compared below with
                // currentPage as the page limit.
                this.activity.initialPage = response.amount;
                // The list is cleared first, so it holds only the records from this reply.
                this.activity.records.clear();
                JSONArray array = new JSONArray(data);

                for(int i = 0; i < array.length(); ++i) {
                    JSONObject item = array.optJSONObject(i);
                    String id = item.optString("id");
                    String playerId = item.optString("playerId");
                    String orderId = item.optString("orderId");
                    // money is read with optInt and widened to float, so any fraction in the JSON
                    // is dropped.
                    float money = item.optInt("money");
                    Long createTime = item.optLong("createTime");
                    int type = item.optInt("type");
                    this.activity.records.add(new PayRecord(id, playerId, orderId, money, type, createTime.longValue()));
                }

                // Loading more stays on while currentPage is below initialPage, except when
                // initialPage is 1. For example, page 2 of 5 keeps it on, and page 5 of 5 turns it
                // off.
                if(this.activity.currentPage < this.activity.initialPage && this.activity.initialPage != 1) {
                    this.activity.recordList.setPullLoadEnable(true);
                } else {
                    this.activity.recordList.stopLoadMore();
                    this.activity.recordList.setPullLoadEnable(false);
                }

                this.activity.handler.sendEmptyMessage(this.activity.loadType);
            } else if(response.count == 221) {
                this.activity.handler.sendEmptyMessage(-5);
            }
        } catch (Exception e) {
        }

    }

    public void onStart() {
        super.onStart();
    }

    public void onFailure(Throwable error, int errorCode, String message) {
        this.activity.handler.sendEmptyMessage(-1);
    }
}
