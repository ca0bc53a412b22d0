/*
 * Header fields common to every request. Platform, device type and the version strings are static
 * and shared by all instances, while the other fields belong to each request. toJson writes the
 * fields under the key names held in the static key fields, and fromJson reads them back. fromJson
 * sets a field only when its key is present, so a missing key keeps the earlier value.
 */
package com.fentenix.openid.channel.web;

import app.device.TerminalInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数
 */
public final class RequestParams extends BaseModel {

	// 自定义(需要跟接口相关)
	/** 应用平台 **/
	public static int platId = 10000;
	/** 设备类型 **/
	public static int deviceType = 100;
	/** openid sdk 版本号 **/
	public static String sdkVersion = "1.0.0.0";
	/** 应用版本号 **/
	public static String appVersion = "1.0.0.0";

	// 自动带入
	public static String proVersionKey = "ProVersion";
	public static String platIdKey = "PlatID";

	// json key
	public static String cmdIdKey = "CmdID";
	public static String deviceTypeKey = "DeviceType";
	public static String osTypeKey = "OsType";

	public static String terminalIdKey = "TerminalID";
	public static String acIdKey = "ACID";
	public static String versionKey = "Version";
	public static String tokenIdKey = "TokenID";
	public static String retCodeKey = "RetCode";
	public static String errMsgKey = "ErrMsg";
	public static String countryKey = "Country";
	public static String langKey = "Lang";
	public static String currencyKey = "Currency";
	public static String actionKey = "Action";

	/**
	 * Defaults sent when a request leaves them unchanged; every outgoing header therefore carries
	 * retCode -1 and an empty errMsg unless they are set.
	 */
	public int cmdId = 0;
	public int osType = 1;
	public String terminalId = null;
	public String acId = "999";
	public String tokenId = "";
	public int retCode = -1;
	public String errMsg = "";
	public String country = "CHN";
	public int action = 0;
	public String lang = "CHS";
	public String currency = "RMB";
	public int proVersion = 2;

	public final JSONObject toJson(JSONObject json) throws JSONException {

		if (json == null) {
			return null;
		}

		// platId, deviceType and sdkVersion are static, so a change to them alters every request
		// header and the statistics header built in IpayOpenidApi.
		json.put(platIdKey, platId);
		json.put(cmdIdKey, cmdId);
		json.put(deviceTypeKey, deviceType);
		json.put(osTypeKey, osType);
		json.put(proVersionKey, proVersion);
		// The terminal id is read from TerminalInfo at write time rather than from the terminalId
		// field, and ACID is always written as the fixed string, not from acId.
		json.put(terminalIdKey, TerminalInfo.getTerminalId());
		json.put(acIdKey, "999");
		json.put(versionKey, sdkVersion);
		json.put(tokenIdKey, tokenId);
		json.put(retCodeKey, retCode);
		json.put(errMsgKey, errMsg);
		json.put(countryKey, country);
		json.put(langKey, lang);
		json.put(currencyKey, currency);

		return json;
	}

	public final void fromJson(JSONObject json) throws JSONException {

		if (json == null) {
			return;
		}

		// Values are cast directly, so a field of the wrong JSON type throws ClassCastException
		// rather than JSONException. Reading platId, deviceType or Version changes the static
		// fields for all later requests.
		if (json.has(platIdKey)) {
			platId = (Integer) json.get(platIdKey);
		}
		if (json.has(cmdIdKey)) {
			cmdId = (Integer) json.get(cmdIdKey);
		}
		if (json.has(deviceTypeKey)) {
			deviceType = (Integer) json.get(deviceTypeKey);
		}
		if (json.has(osTypeKey)) {
			osType = (Integer) json.get(osTypeKey);
		}
		if (json.has(proVersionKey)) {
			proVersion = (Integer) json.get(proVersionKey);
		}

		if (json.has(terminalIdKey)) {
			terminalId = (String) json.get(terminalIdKey);
		}
		if (json.has(acIdKey)) {
			acId = (String) json.get(acIdKey);
		}
		if (json.has(versionKey)) {
			sdkVersion = (String) json.get(versionKey);
		}
		if (json.has(tokenIdKey)) {
			tokenId = (String) json.get(tokenIdKey);
		}

		if (json.has(retCodeKey)) {
			retCode = (Integer) json.get(retCodeKey);
		}

		// Action is read back here although toJson never writes it, while Country, Lang and
		// Currency are written but never read.
		if (json.has(actionKey)) {
			action = (Integer) json.get(actionKey);
		}
		if (json.has(errMsgKey)) {
			errMsg = (String) json.get(errMsgKey);
		}

	}
}
