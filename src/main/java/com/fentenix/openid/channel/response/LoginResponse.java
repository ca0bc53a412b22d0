/*
 * Holds the login result the server returns, filled by BaseResponse.create after the header;
 * callers read the name, user id, tokens, voucher, password and registration type through the
 * getters.
 */
package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseResponse implements Serializable {
  String loginName;
  int userId;
  String loginToken;
  String openToken;
  String voucher;
  String password;
  int regType;

  public LoginResponse() {
    super();
    this.head.cmdId = 8850;
  }

  public final int getUserId() {
    return userId;
  }

  @Override
  public final void parse(JSONObject response) {
    try {
      // Checking for "Body" first means a reply without one is not an error here: parse returns
      // quietly and every field keeps its default of null or zero.
      if (response.has("Body")) {
        JSONObject body = response.getJSONObject("Body");
        if (body == null || !response.has("Body"))
          return;
        // Keys are read one by one only when present, so a partial body fills just those fields; a
        // present key with a wrong type throws and stops the remaining reads.
        if (body.has("LoginName"))
          this.loginName = body.getString("LoginName");
        if (body.has("UserID"))
          this.userId = body.getInt("UserID");
        if (body.has("LoginToken"))
          this.loginToken = body.getString("LoginToken");
        if (body.has("OpenToken"))
          this.openToken = body.getString("OpenToken");
        if (body.has("Voucher"))
          this.voucher = body.getString("Voucher");
        if (body.has("PassWord"))
          this.password = body.getString("PassWord");
        if (body.has("RegType"))
          this.regType = body.getInt("RegType");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public final String getLoginToken() {
    return loginToken;
  }

  public final String getOpenToken() {
    return openToken;
  }

  public final String getVoucher() {
    return voucher;
  }

  public final String getLoginName() {
    return loginName;
  }

  public final String getPassword() {
    return password;
  }

  public final int getRegType() {
    return regType;
  }
}
