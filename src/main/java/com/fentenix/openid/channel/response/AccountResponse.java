/*
 * Holds the account details returned by the server. BaseResponse.create builds it through the
 * no-argument constructor, which sets the header command id, then fills the header from the JSON
 * and calls parse; callers read the values through the getters afterwards.
 */
package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountResponse extends BaseResponse implements Serializable {

  private String loginToken;
  private String account;
  private String voucher;
  private String mobile;
  private String email;
  private int userId;
  private int regType;

  public AccountResponse() {
    super();
    this.head.cmdId = 8857;
  }

  public final String getLoginToken() {
    return loginToken;
  }

  @Override
  public final void parse(JSONObject response) {
    try {
      // A missing "Body" makes getJSONObject throw, so control jumps to the catch and every field
      // keeps its default.
      JSONObject body = response.getJSONObject("Body");
      if (body == null || !response.has("Body"))
        return;
      // Each key is copied only when present; omitted keys leave null strings and zero ints.
      if (body.has("LoginToken"))
        this.loginToken = body.getString("LoginToken");
      if (body.has("Account"))
        this.account = body.getString("Account");
      if (body.has("Voucher"))
        this.voucher = body.getString("Voucher");
      if (body.has("Mobile"))
        this.mobile = body.getString("Mobile");
      if (body.has("Email"))
        this.email = body.getString("Email");
      if (body.has("UserID"))
        this.userId = body.getInt("UserID");
      if (body.has("RegType"))
        this.regType = body.getInt("RegType");


    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public final int getRegType() {
    return regType;
  }

  public final String getAccount() {
    return account;
  }

  public final String getVoucher() {
    return voucher;
  }

  public final String getMobile() {
    return mobile;
  }

  public final int getUserId() {
    return userId;
  }
}
