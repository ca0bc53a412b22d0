/*
 * Stand-in, not the Tencent open SDK: the session of a Tencent instance (openid and access token).
 */
package com.tencent.connect.auth;

public class QQToken {

	private String openId;
	private String accessToken;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
