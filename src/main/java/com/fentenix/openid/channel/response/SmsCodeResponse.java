/*
 * Reads the verification code and phone number from the body of a send-code reply, using the key
 * names held in the two static fields.
 */
package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeResponse extends BaseResponse implements Serializable, Cloneable {
  public static String smsCodeKey = "SmsCode";
  public static String mobileKey = "Mobile";

  String smsCode;
  String mobile;

  public SmsCodeResponse() {
    super();
    this.head.cmdId = 8854;
  }

  public final String getMobile() {
    return mobile;
  }

  @Override
  public final void parse(JSONObject response) {
    try {
      if (null != response) {
        // A missing "Body" throws and is swallowed silently, so both fields stay null, as does a
        // mobile the server omits.
        JSONObject body = response.getJSONObject("Body");
        if (null != body) {
          if (body.has(smsCodeKey))
            this.smsCode = body.getString(smsCodeKey);
          if (body.has(mobileKey)) {
            this.mobile = body.getString(mobileKey);
          }
        }
      }
    } catch (JSONException e) {
      // a malformed body leaves the fields unset
    }
  }
}
