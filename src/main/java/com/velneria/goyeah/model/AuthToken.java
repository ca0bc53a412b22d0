/*
 * Plain holder for the access_token, refresh_token and openid returned by WeChat authorization;
 * all three start null and are set only through the setters, which do no checks.
 */
package com.velneria.goyeah.model;

/**
 * 微信授权返回的access_token
 */
public class AuthToken {

	private String access_token;
	private String refresh_token;
	private String openid;

	public AuthToken() {
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

}
