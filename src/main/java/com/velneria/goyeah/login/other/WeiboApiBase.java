/*
 * Base for Weibo OpenAPI wrappers. Subclasses build WeiboParameters and call one of two helpers,
 * which add the held access token and hand the request to AsyncWeiboRunner. requestAsync2 returns
 * at once and reports through the RequestListener, while request2 blocks and returns the response
 * text. Both check their arguments first and, when any is null or empty, only log an error.
 */
package com.velneria.goyeah.login.other;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import weiboauth.TokenHolder;
import weiboutil.WeiboLog;

public abstract class WeiboApiBase {

    protected static final String apiBaseUrl = "https://api.weibo.com/2";

    /** HTTP 请求方式：POST **/
    protected static final String METHOD_POST = "POST";

    /** HTTP 请求方式：GET **/
    protected static final String METHOD_GET = "GET";

    protected static final String PARAM_ACCESS_TOKEN = "access_token";

    protected TokenHolder token;
    protected String appKey;
    protected Context context;

    private static final String LOG_TAG = WeiboApiBase.class.getName();

    public WeiboApiBase(Context context, String appKey, TokenHolder token) {
        this.context = context;
        this.appKey = appKey;
        this.token = token;
    }

    protected void requestAsync2(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // On bad arguments the listener is not called, so the caller gets no callback at all.
        if (token == null || TextUtils.isEmpty(url) || null == params || TextUtils.isEmpty(httpMethod) || null == listener) {
            WeiboLog.e(LOG_TAG, "Argument error!");
            return;
        }
        // Adds the token to the caller's params object under access_token before sending.
        params.put(PARAM_ACCESS_TOKEN, token.getToken());
        new AsyncWeiboRunner(context).requestAsync(url, params, httpMethod, listener);
    }

    protected String request2(String url, WeiboParameters params, String httpMethod) {
        // Bad arguments yield this empty string rather than an exception.
        String rlt = "";
        if (token == null || TextUtils.isEmpty(url) || null == params || TextUtils.isEmpty(httpMethod)) {
            WeiboLog.e(LOG_TAG, "Argument error!");
            return rlt;
        }
        params.put(PARAM_ACCESS_TOKEN, token.getToken());
        rlt = new AsyncWeiboRunner(context).request(url, params, httpMethod);
        return rlt;
    }

}
