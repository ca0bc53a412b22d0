/*
 * Base for Weibo API callers. Subclasses pass a URL, parameters and an HTTP method, and the two
 * helpers attach the TokenHolder's current token under "access_token". Each helper then hands the
 * call to the Weibo SDK's AsyncWeiboRunner, either in the background with a listener or blocking
 * for a string result.
 */
package com.velneria.goyeah.util;

import android.content.Context;
import android.text.TextUtils;

import oauth.TokenHolder;

import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public abstract class BaseWeiboApi
{

  protected static final String BASE_URL = "https://api.weibo.com/2";
  protected static final String METHOD_POST = "POST";
  protected static final String METHOD_GET = "GET";
  protected static final String ACCESS_TOKEN_PARAM = "access_token";
  protected Context context;
  protected String appKey;
  protected TokenHolder tokenHolder;

  public BaseWeiboApi(Context context, String appKey, TokenHolder tokenHolder)
  {
    this.context = context;
    this.appKey = appKey;
    this.tokenHolder = tokenHolder;
  }

  protected void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener)
  {
    // If any input is missing, including a null token holder, the call does nothing and the
    // listener is never called back.
    if (((this.tokenHolder != null) && (!TextUtils.isEmpty(url)) && (params != null) && (!TextUtils.isEmpty(httpMethod)) && (listener != null)))
    {
      params.put("access_token", this.tokenHolder.getToken());
      (new AsyncWeiboRunner(this.context)).requestAsync(url, params, httpMethod, listener);
    }
  }

  protected String request(String url, WeiboParameters params, String httpMethod)
  {
    // This is returned unchanged when any check fails, so an empty result may mean no request was
    // sent at all.
    String result = "";
    if ((this.tokenHolder != null) && (!TextUtils.isEmpty(url)) && (params != null) && (!TextUtils
                    .isEmpty(httpMethod)))
    {
      params.put("access_token", this.tokenHolder.getToken());
      result = (new AsyncWeiboRunner(this.context)).request(url, params, httpMethod);
    }
    return result;
  }
}
