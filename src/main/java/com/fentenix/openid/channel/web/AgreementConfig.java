/*
 * Holds the user agreement page address. load builds it from SessionManager.appId, so it must run
 * after appId is set; before that, getAgreementUrl returns null.
 */
package com.fentenix.openid.channel.web;

import com.fentenix.openid.channel.SessionManager;

/**
 * 用户协议页面的地址
 */
public final class AgreementConfig {
	private static String agreementUrl;

	/** 按当前应用生成协议地址 */
	public static void load() {
		agreementUrl = "http://service.example:9999/agreement?appid=" + SessionManager.appId;
	}

	public static String getAgreementUrl() {
		return agreementUrl;
	}
}
