/*
 * Wraps another RequestCallback and forwards all four callbacks to it unchanged. The one exception
 * is a post-execute result, which is first decoded as an account-info response and, on success,
 * announced to the Cashier singleton.
 */
package com.fentenix.sdk.main;

import callback.RequestCallback;

import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.protocol.response.SetAccountInfoResp;

import org.json.JSONObject;

class SDKMain$3
  implements RequestCallback
{
  final SDKMain sdkMain;
  final RequestCallback requestCallback;

  SDKMain$3(SDKMain sdkMain, RequestCallback requestCallback)
  {
    this.sdkMain = sdkMain;
    this.requestCallback = requestCallback;
  }

  public void dismissPD()
  {
    this.requestCallback.dismissPD();
  }

  public void onError(JSONObject json)
  {
    this.requestCallback.onError(json);
  }

  public void onPostExeute(JSONObject json)
  {
    SetAccountInfoResp resp = (SetAccountInfoResp)SetAccountInfoResp.decodeJson(SetAccountInfoResp.class, json);
    // A null decode or any nonzero RetCode skips the notification; the wrapped callback gets the
    // raw JSON either way, after any notification.
    if ((resp != null) && (resp.getmHeader().RetCode == 0))
      Cashier.instance().notifyAccountChanged(resp.AccountInfo);
    this.requestCallback.onPostExeute(json);
  }

  public void onPreExecute()
  {
    this.requestCallback.onPreExecute();
  }
}
