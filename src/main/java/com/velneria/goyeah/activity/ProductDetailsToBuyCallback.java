/*
 * Handles the product-details reply for ProductDetailsActivity_toBuy, the screen whose buy-count
 * field BuyNumWatcher caps, and reports every outcome through the activity's handler. onStart
 * opens the progress dialog once, guarded by the loaded flag. For status 200, onSuccess copies
 * product fields into the activity, reads extra fields chosen by the JSON state, fills productObj
 * and sends quantity as the message code. Other statuses, network failures and any exception send
 * -1, and status 304 also logs the user out and finishes the activity.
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

class ProductDetailsToBuyCallback extends AjaxCallBack<Object> {
    /**
     * Time the caller passed in at construction; the state 1003 branch subtracts the time elapsed
     * since then from the countdown.
     */
    private final Long startTime;
    final ProductDetailsActivity_toBuy activity;

    ProductDetailsToBuyCallback(ProductDetailsActivity_toBuy activity, Long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    public void onStart() {
        super.onStart();
        // loaded is set right after the first show, so the dialog opens only while the flag is
        // still false.
        if(!this.activity.loaded) {
            this.activity.showProgressDialog();
            this.activity.loaded = true;
        }

    }

    public void onFailure(Throwable error, int errorCode, String message) {
        super.onFailure(error, errorCode, message);
        DebugLog.debug("产品详情失败" + errorCode + "message=" + message);
        // Code -1 with no text attached.
        this.activity.handler.sendEmptyMessage(-1);
    }

    public void onSuccess(Object result) {
        super.onSuccess(result);
        DebugLog.debug("产品详情" + result.toString());

        try {
            // In the parsed wrapper, count carries the status, code the JSON payload and
            // expireTime the server time, which is also kept as serverOffset.
            RecordInfo response = JsonParser.getInstance().getBaseJsonParson(result.toString());
            if(response.count == 200) {
                String data = response.code;
                long serverTime = response.expireTime;
                this.activity.serverOffset = response.expireTime;
                JSONObject json = new JSONObject(data);
                this.activity.productId = json.optString("id");
                this.activity.infoId = json.optString("infoId");
                this.activity.productType = json.optString("productType");
                this.activity.productName = json.optString("title");
                this.activity.productImage = json.optString("coverImg");
                this.activity.productTypeName = json.optString("titleImg");
                this.activity.periodNumber = json.optInt("periodical");
                this.activity.stateCode = json.optInt("state");
                DebugLog.debug("当前状态" + this.activity.stateCode);
                this.activity.totalCount = json.optInt("price");
                String description = json.optString("description");
                this.activity.soldCount = json.optInt("totalSales");
                // remainingCount is the cap BuyNumWatcher applies to the buy count; for example,
                // price 100 and totalSales 30 give 70. A value of zero, when everything is sold,
                // turns that cap off.
                this.activity.remainingCount = this.activity.totalCount - this.activity.soldCount;
                this.activity.startTime = json.optLong("totalResult");
                // States 1002 and 1004 read lastWinningPlayer with different keys: 1002 takes
                // winnerId from id, while 1004 takes it from playerId and stores prizeId in
                // winnerNickname. If the object is absent, those fields keep their earlier values.
                if(this.activity.stateCode == 1002) {
                    this.activity.winnerJson = json.optJSONObject("lastWinningPlayer");
                    if(this.activity.winnerJson != null) {
                        this.activity.winnerId = this.activity.winnerJson.optString("id");
                        this.activity.luckyPeriod = this.activity.winnerJson.optString("periodical");
                        this.activity.luckyName = this.activity.winnerJson.optString("playerName");
                        this.activity.luckyBuyCount = this.activity.winnerJson.optString("buyNum");
                        this.activity.avatarUrl = this.activity.winnerJson.optString("image");
                        this.activity.totalNeeded = this.activity.winnerJson.optInt("allNum");
                        this.activity.revealTime = this.activity.winnerJson.optLong("winTime");
                        this.activity.luckyNumber = this.activity.winnerJson.optLong("luckNum");
                        this.activity.luckyPeriod = this.activity.winnerJson.optString("periodical");
                    }
                } else if(this.activity.stateCode == 1003) {
                    // Example: openPrizeTime 100000, serverTime 40000 and 500 ms since startTime
                    // give 59500 ms. The value goes negative once the draw time has passed.
                    long openPrizeTime = json.optLong("openPrizeTime");
                    this.activity.endTime = json.optLong("openPrizeTime");
                    Long now = System.currentTimeMillis();
                    this.activity.requestTime = System.currentTimeMillis();
                    // Time left until the draw, corrected by the request's round trip
                    this.activity.countdownMillis = openPrizeTime - serverTime -
                            (now - this.startTime);
                } else if(this.activity.stateCode == 1004) {
                    this.activity.winnerJson = json.optJSONObject("lastWinningPlayer");
                    if(this.activity.winnerJson != null) {
                        this.activity.winnerId = this.activity.winnerJson.optString("playerId");
                        this.activity.winnerNickname = this.activity.winnerJson.optString("prizeId");
                        this.activity.luckyName = this.activity.winnerJson.optString("playerName");
                        this.activity.luckyBuyCount = this.activity.winnerJson.optString("buyNum");
                        this.activity.avatarUrl = this.activity.winnerJson.optString("image");
                        this.activity.revealTime = this.activity.winnerJson.optLong("winTime");
                        this.activity.luckyNumber = this.activity.winnerJson.optLong("luckNum");
                        this.activity.totalNeeded = this.activity.winnerJson.optInt("allNum");
                        // A match between the stored USER_ID and the winner's playerId sets
                        // quantity to 10. That value skips showStateView below and is also the
                        // message code sent at the end.
                        if(AppPreferences.getInstance(this.activity).
                                getString("USER_ID").equals(this.activity.winnerId)) {
                            this.activity.quantity = 10;
                        }
                    }
                }

                if(this.activity.quantity != 10) {
                    this.activity.showStateView(this.activity.stateCode);
                }

                // productObj is filled in every state, and fields set in only one branch carry
                // their earlier values. repositoryId comes from pendingCount, and productType
                // comes from productTypeId rather than from the productType parsed above.
                this.activity.productObj.productId = this.activity.productId;
                this.activity.productObj.productType = this.activity.productTypeId;
                this.activity.productObj.title = this.activity.productName;
                this.activity.productObj.productImg = this.activity.productImage;
                this.activity.productObj.price = this.activity.totalCount;
                this.activity.productObj.repositoryId = this.activity.pendingCount;
                this.activity.productObj.playerId = this.activity.winnerId;
                this.activity.productObj.periodical = this.activity.periodNumber;
                this.activity.productObj.productDetailUrl = description;
                this.activity.productObj.infoId = this.activity.infoId;
                this.activity.productObj.ownPrizeId = this.activity.winnerNickname;
                this.activity.productObj.totalResult = this.activity.startTime;
                // quantity is reused as the message code, so its current value picks the handler's
                // branch.
                this.activity.handler.sendEmptyMessage(this.activity.quantity);
            } else if(response.count == 201) {
                this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
                        this.activity.getResources().
                                getString(R.string.goyeah_request_failture)));
            } else if(response.count == 300) {
                this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
                        this.activity.getResources().getString(R.string.server_error)));
            } else if(response.count == 304) {
                // The -1 message is queued before the logout. Then LoginActivity starts,
                // USER_TOKEN is emptied, ISLOGIN is set false, FINISH_HOME_TAB is broadcast, push
                // is stopped and this activity finishes.
                this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
                        this.activity.getResources().getString(R.string.login_again)));
                this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
                AppPreferences.getInstance(this.activity).save("USER_TOKEN", "");
                AppPreferences.getInstance(this.activity).save("ISLOGIN", false);
                this.activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
                JPushInterface.stopPush(this.activity);
                this.activity.finish();
            } else {
                // Unlisted statuses go through dispatchResult instead of the direct handler call
                // used by the other branches.
                this.activity.dispatchResult(-1, this.activity.getResources().
                        getString(R.string.goyeah_request_failture));
            }
        } catch (Exception e) {
            // Exceptions from parsing or copying end with the same message as status 201.
            e.printStackTrace();
            this.activity.handler.sendMessage(AppUtils.
                    getMessageInfo(-1, this.activity.getResources().
                            getString(R.string.goyeah_request_failture)));
        }

    }
}
