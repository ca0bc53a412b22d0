/*
 * Account record kept in memory, saved as JSON and passed between activities as a Serializable
 * extra. It is filled in one of three ways: fromJson for a stored account, fromLoginResponse after
 * one-click registration, or fromAccountResponse after a login. Both response paths copy the login
 * token into loginToken and token and take type from the registration type. Only the login path
 * sets the phone fields, and neither path changes remembered.
 */
package com.fentenix.openid.channel.account;

import com.fentenix.openid.channel.response.AccountResponse;
import com.fentenix.openid.channel.response.LoginResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户帐号：登录名、加密后的密码、服务端返回的用户ID、凭证和令牌，以及绑定的手机
 */
public class Account implements Serializable {
	private String loginName;
	private String account;
	private String password;
	private boolean remembered;
	private int userId;
	private String voucher;
	private String loginToken;
	/** 已绑定的手机号，未绑定时为null */
	private String secret;
	private String token;
	private String phone;
	private int type;

	public void fromJson(JSONObject json) throws JSONException {
		// optString with a null default keeps missing keys null, and optInt and optBoolean give 0
		// and false, so an empty object yields a blank account.
		loginName = json.optString("LoginName", null);
		account = json.optString("Account", null);
		password = json.optString("PassWord", null);
		remembered = json.optBoolean("Remember");
		userId = json.optInt("UserID");
		voucher = json.optString("Voucher", null);
		loginToken = json.optString("LoginToken", null);
		secret = json.optString("Secret", null);
		token = json.optString("Token", null);
		phone = json.optString("Mobile", null);
		type = json.optInt("Type");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// Null fields are dropped from the JSON and fromJson reads them back as null, so a round
		// trip keeps them null.
		json.put("LoginName", loginName);
		json.put("Account", account);
		json.put("PassWord", password);
		json.put("Remember", remembered);
		json.put("UserID", userId);
		json.put("Voucher", voucher);
		json.put("LoginToken", loginToken);
		json.put("Secret", secret);
		json.put("Token", token);
		json.put("Mobile", phone);
		json.put("Type", type);
		return json;
	}

	/** 一键注册的结果，密码为服务端生成的明文 */
	public void fromLoginResponse(LoginResponse response) {
		loginName = response.getLoginName();
		// Account and loginName both take the login name here; secret and phone keep their earlier
		// values.
		account = response.getLoginName();
		password = response.getPassword();
		userId = response.getUserId();
		voucher = response.getVoucher();
		loginToken = response.getLoginToken();
		token = response.getLoginToken();
		type = response.getRegType();
	}

	/** 登录成功的结果；password为登录时发送的加密密码 */
	public void fromAccountResponse(AccountResponse response, String loginName, String password) {
		this.loginName = loginName;
		this.password = password;
		account = response.getAccount();
		userId = response.getUserId();
		voucher = response.getVoucher();
		loginToken = response.getLoginToken();
		token = response.getLoginToken();
		// secret and phone both hold the returned mobile number, so both are null when none is
		// bound.
		secret = response.getMobile();
		phone = response.getMobile();
		type = response.getRegType();
	}

	public String getLoginName() {
		return loginName;
	}

	public String getName() {
		return loginName;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isRemembered() {
		return remembered;
	}

	public void setRememberPassword(boolean remembered) {
		this.remembered = remembered;
	}

	public int getUserId() {
		return userId;
	}

	public String getVoucher() {
		return voucher;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public String getSecret() {
		return secret;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getType() {
		return type;
	}
}
