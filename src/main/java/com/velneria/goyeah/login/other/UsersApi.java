/*
 * Wraps the users endpoint of the Weibo API: show sends an asynchronous GET to users/show.json
 * with the app key and the given uid, and the listener receives the result.
 */
package com.velneria.goyeah.login.other;

import android.content.Context;

import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import weiboauth.TokenHolder;

/**
 * 微博用户信息接口：根据用户ID获取用户资料（users/show）。
 */
public class UsersApi extends WeiboApiBase {

    private static final String API_SERVER = apiBaseUrl + "/users";

    public UsersApi(Context context, String appKey, TokenHolder token) {
        super(context, appKey, token);
    }

    public void show(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        params.put("uid", uid);
        requestAsync2(API_SERVER + "/show.json", params, METHOD_GET, listener);
    }
}
