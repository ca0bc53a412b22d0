/*
 * Handles the product-details reply for ProductDetailsActivity and reports every outcome through
 * the activity's handler. onStart opens the progress dialog once, guarded by the activity's loaded
 * flag. For status 200, onSuccess copies the product fields into the activity, reads extra fields
 * chosen by the JSON state, fills the activity's product object and sends defaultBuyCount as the
 * message code. Other statuses, network failures and any exception send code -1, and status 304
 * also logs the user out and finishes the activity.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

class ProductDetailsCallback extends AjaxCallBack<Object> {
    /**
     * Time the caller passed in when creating this callback; the state 1003 branch subtracts the
     * time elapsed since then from the countdown.
     */
    private final Long startTime;
    final ProductDetailsActivity activity;

    ProductDetailsCallback(ProductDetailsActivity activity, Long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    public void onStart() {
        super.onStart();
        // The flag is set right after the first show, so the dialog opens only while loaded is
        // still false.
        if(!this.activity.loaded) {
            this.activity.showProgressDialog();
            this.activity.loaded = true;
        }

    }

    public void onFailure(Throwable error, int errorCode, String message) {
        super.onFailure(error, errorCode, message);
        DebugLog.debug("产品详情失败" + errorCode + "message=" + message);
        // Code -1 carries no text, so the handler decides what to show.
        this.activity.handler.sendEmptyMessage(-1);
    }

    public void onSuccess(Object result) {
        super.onSuccess(result);
        DebugLog.debug("产品详情" + result.toString());

        try {
            // In the parsed wrapper, count holds the status, code holds the JSON payload and
            // expireTime holds the server time used in the countdown.
            RecordInfo response = JsonParser.getInstance().getBaseJsonParson(result.toString());
            if(response.count == 200) {
                String data = response.code;
                long serverTime = response.expireTime;
                this.activity.serverTime = response.expireTime;
                JSONObject json = new JSONObject(data);
                this.activity.productId = json.optString("id");
                this.activity.infoId = json.optString("infoId");
                this.activity.productType = json.optString("productType");
                this.activity.productName = json.optString("title");
                this.activity.imagePath = json.optString("coverImg");
                this.activity.productThumb = json.optString("titleImg");
                this.activity.periodNumber = json.optInt("periodical");
                this.activity.statusType = json.optInt("state");
                DebugLog.debug("当前状态" + this.activity.statusType);
                this.activity.totalCount = json.optInt("price");
                String description = json.optString("description");
                this.activity.soldCount = json.optInt("totalSales");
                // Example: price 100 and totalSales 30 leave 70; the result is negative if sales
                // exceed price.
                this.activity.remainingCount = this.activity.totalCount - this.activity.soldCount;
                this.activity.startTime = json.optLong("totalResult");
                // Only states 1002 and 1004 read lastWinningPlayer, and they use different keys:
                // 1002 takes productPeriodId from id, while 1004 takes it from playerId and also
                // reads prizeId. When the object is absent, those fields keep their earlier
                // values.
                if(this.activity.statusType == 1002) {
                    this.activity.luckyPerson = json.optJSONObject("lastWinningPlayer");
                    if(this.activity.luckyPerson != null) {
                        this.activity.productPeriodId = this.activity.luckyPerson.optString("id");
                        this.activity.lastPeriodNumber = this.activity.luckyPerson.optString("periodical");
                        this.activity.luckyName = this.activity.luckyPerson.optString("playerName");
                        this.activity.luckyBuyCount = this.activity.luckyPerson.optString("buyNum");
                        this.activity.avatarUrl = this.activity.luckyPerson.optString("image");
                        this.activity.totalPeople = this.activity.luckyPerson.optInt("allNum");
                        this.activity.revealTime = this.activity.luckyPerson.optLong("winTime");
                        this.activity.luckyNumber = this.activity.luckyPerson.optLong("luckNum");
                        this.activity.lastPeriodNumber = this.activity.luckyPerson.optString("periodical");
                    }
                } else if(this.activity.statusType == 1003) {
                    // Example: openPrizeTime 100000, serverTime 40000 and 500 ms since startTime
                    // give 100000 - 40000 - 500 = 59500 ms. The result goes negative once the draw
                    // time has passed.
                    long openPrizeTime = json.optLong("openPrizeTime");
                    this.activity.endTime = json.optLong("openPrizeTime");
                    Long now = System.currentTimeMillis();
                    this.activity.requestTime = System.currentTimeMillis();
                    // Time left until the draw, corrected by the request's round trip
                    this.activity.countdownMillis = openPrizeTime - serverTime - (now - this.startTime);
                } else if(this.activity.statusType == 1004) {
                    this.activity.luckyPerson = json.optJSONObject("lastWinningPlayer");
                    if(this.activity.luckyPerson != null) {
                        this.activity.productPeriodId = this.activity.luckyPerson.optString("playerId");
                        this.activity.productCode = this.activity.luckyPerson.optString("prizeId");
                        this.activity.luckyName = this.activity.luckyPerson.optString("playerName");
                        this.activity.luckyBuyCount = this.activity.luckyPerson.optString("buyNum");
                        this.activity.avatarUrl = this.activity.luckyPerson.optString("image");
                        this.activity.revealTime = this.activity.luckyPerson.optLong("winTime");
                        this.activity.luckyNumber = this.activity.luckyPerson.optLong("luckNum");
                        this.activity.totalPeople = this.activity.luckyPerson.optInt("allNum");
                        // When the stored USER_ID equals the winner's playerId, defaultBuyCount
                        // becomes 10. That value skips setupStatusView below and also becomes the
                        // handler's message code.
                        if(AppPreferences.getInstance(this.activity).
                                getString("USER_ID").equals(this.activity.productPeriodId)) {
                            this.activity.defaultBuyCount = 10;
                        }
                    }
                }

                if(this.activity.defaultBuyCount != 10) {
                    this.activity.setupStatusView(this.activity.statusType);
                }

                // The product object is filled in every state. Fields set in only one branch keep
                // whatever the activity held before, and productType is taken from productTypeId
                // rather than from the productType parsed above.
                this.activity.product.productId = this.activity.productId;
                this.activity.product.productType = this.activity.productTypeId;
                this.activity.product.title = this.activity.productName;
                this.activity.product.productImg = this.activity.imagePath;
                this.activity.product.price = this.activity.totalCount;
                this.activity.product.repositoryId = this.activity.ticketCount;
                this.activity.product.playerId = this.activity.productPeriodId;
                this.activity.product.periodical = this.activity.periodNumber;
                this.activity.product.productDetailUrl = description;
                this.activity.product.infoId = this.activity.infoId;
                this.activity.product.ownPrizeId = this.activity.productCode;
                this.activity.product.totalResult = this.activity.startTime;
                // defaultBuyCount is sent as the message code, so its current value selects the
                // handler's branch.
                this.activity.handler.sendEmptyMessage(this.activity.defaultBuyCount);
            } else if(response.count == 201) {
                this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
                        this.activity.getResources().getString(R.string.goyeah_request_failture)));
            } else if(response.count == 300) {
                this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
                        this.activity.getResources().getString(R.string.server_error)));
            } else if(response.count == 304) {
                // The -1 message is queued first. Then LoginActivity starts, the saved token is
                // emptied, ISLOGIN is set false, FINISH_HOME_TAB is broadcast, push is stopped and
                // this activity finishes.
                this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
                        this.activity.getResources().getString(R.string.login_again)));
                this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
                AppPreferences.getInstance(this.activity).save("USER_TOKEN", "");
                AppPreferences.getInstance(this.activity).save("ISLOGIN", false);
                this.activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
                JPushInterface.stopPush(this.activity);
                this.activity.finish();
            } else {
                // Any other status goes through sendResultMessage rather than posting to the
                // handler here.
                this.activity.sendResultMessage(-1, this.activity.getResources().
                        getString(R.string.goyeah_request_failture));
            }

        } catch (Exception e) {
            // Any exception while parsing or copying ends with the same message as status 201.
            e.printStackTrace();
            this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1, this.activity.
                    getResources().getString(R.string.goyeah_request_failture)));
        }

    }
}
