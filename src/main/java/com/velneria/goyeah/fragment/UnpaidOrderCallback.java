/*
 * Handles the reply to an unpaid-orders request for MyOrderNoPayFragment and maps the server's
 * status to fragment state and handler messages. The body is parsed into a RecordInfo: count is
 * the status, code is the order array as JSON text, and amount is the page total. On 200 the
 * fragment's loadedOrders is rebuilt from that array, the list's load-more switch is set from
 * currentPage and totalPages, and callbackWhat is sent to the handler. Other statuses, a
 * JSONException and transport failures each end in a message with what -1. A 304 also clears the
 * stored token and login flag and finishes the activity.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.activity.LoginActivity;
import com.velneria.goyeah.model.MyOderObj;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UnpaidOrderCallback extends net.tsz.afinal.http.AjaxCallBack<Object> {
    final MyOrderNoPayFragment outer;
    /**
     * The what sent on success. It is fixed when the callback is created rather than read from the
     * fragment at reply time, so a mode change after the request does not affect it.
     */
    private final int callbackWhat;

    UnpaidOrderCallback(MyOrderNoPayFragment outer, int callbackWhat) {
        this.outer = outer;
        this.callbackWhat = callbackWhat;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(Object t) {
        super.onSuccess(t);
        DebugLog.D("未支付的订单" + t.toString());
        try {
            RecordInfo recordInfo = JsonParser.getInstance().getBaseJsonParson(t.toString());
            if (recordInfo.count == 200) {
                String arrayJson = recordInfo.code;
                // totalPages is stored before the array is checked, so even an empty page updates
                // it.
                outer.totalPages = recordInfo.amount;
                // An empty or "null" array empties loadedOrders and still sends the handler
                // message.
                if (!TextUtils.isEmpty(arrayJson)
                        && !"null".equals(arrayJson)) {
                    JSONArray jay = new JSONArray(arrayJson);
                    // loadedOrders only holds the latest response. It is cleared and refilled
                    // here.
                    outer.loadedOrders.clear();
                    for (int i = 0; i < jay.length(); i++) {
                        JSONObject jo = jay.optJSONObject(i);
                        // Missing keys fall back to the opt defaults (empty text, 0 for numbers)
                        // instead of throwing.
                        String orderId = jo.optString("orderId");
                        String coverImgUrl = jo.optString("titleImg");
                        String descImgUrl = jo.optString("coverImg");
                        String productName = jo.optString("title");

                        String prodocutId = jo.optString("productId");

                        String productTypeId = jo.optString("productTypeId");

                        String productDetailUrl = jo.optString("productDetailUrl");

                        int price = jo.optInt("price");
                        int state = jo.optInt("state");
                        int productState = jo.optInt("productState");
                        int periodical = jo.optInt("periodical");
                        int buyNum = jo.optInt("buyNum");
                        Long createTime = jo.optLong("createTime");
                        int totalSales = jo.optInt("totalSales");

                        // The trailing null and zero arguments are passed because this response
                        // supplies no values for those MyOderObj fields.
                        outer.loadedOrders.add(new MyOderObj(orderId, productName,
                                        prodocutId, productTypeId, price, periodical, descImgUrl,
                                        coverImgUrl, productDetailUrl, buyNum,
                                        createTime, productState, state, totalSales, null,
                                        null, 0L, 0L, 0, 0, 0));
                    }
                    // currentPage 1 of 2 enables load-more. Page 2 of 2, or any page when the
                    // total is 1, disables it.
                    if (outer.currentPage >= outer.totalPages||outer.totalPages==1) {
                        outer.listView.stopLoadMore();
                        outer.listView.setPullLoadEnable(false);
                    } else {
                        outer.listView.setPullLoadEnable(true);
                    }
                    // Sent after the load-more switch is set, with the what chosen at
                    // construction.
                    outer.handler.sendEmptyMessage(callbackWhat);
                } else {
                    outer.loadedOrders.clear();
                    outer.handler.sendEmptyMessage(callbackWhat);
                }

            } else if (recordInfo.count == 201) {
                // 201, 300 and 304 each send -1 with their own text, while unknown statuses go
                // through postResult instead.
                outer.handler.sendMessage(AppUtils.getMessageInfo(-1, outer.getResources().getString(R.string.goyeah_not_data)));

            }  else if (recordInfo.count == 300) {
                outer.handler.sendMessage(AppUtils.getMessageInfo(-1, outer.getResources().getString(R.string.server_error)));

            } else if (recordInfo.count == 304) {
                // A 304 posts the login-again text, opens LoginActivity, resets USER_TOKEN and
                // ISLOGIN, broadcasts FINISH_HOME_TAB, stops JPush and finishes the hosting
                // activity.
                outer.handler.sendMessage(AppUtils.getMessageInfo(-1, outer.getResources().getString(R.string.login_again)));
                outer.startActivity(new Intent(outer.getActivity(),LoginActivity.class));
                AppPreferences.getInstance(outer.getActivity()).save("USER_TOKEN", "");
                AppPreferences.getInstance(outer.getActivity()).save("ISLOGIN", false);
                Intent intent = new Intent("FINISH_HOME_TAB");
                outer.getActivity().sendBroadcast(intent);
                JPushInterface.stopPush(outer.getActivity());
                outer.getActivity().finish();
            } else {
                // 接口网络出错
                outer.postResult(-1, outer.getResources().getString(R.string.goyeah_request_failture));
            }
        } catch (JSONException e) {
            // Malformed array text sends a bare -1 with no message text.
            e.printStackTrace();
            outer.handler.sendEmptyMessage(-1);
        }
    }

    @Override
    public void onFailure(Throwable t, int strMsg, String errorMsg) {
        super.onFailure(t, strMsg, errorMsg);
        // Goes straight to the handler, unlike the unknown-status branch, which passes through
        // postResult.
        outer.handler.sendMessage(AppUtils.getMessageInfo(-1, outer.getResources().getString(R.string.goyeah_request_failture)));

    }

}
