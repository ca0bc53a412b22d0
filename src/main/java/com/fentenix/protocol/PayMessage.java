/*
 * Carries the shared header, result and locale fields of a protocol message and converts them to
 * and from JSON. toJson writes the header, result and locale values into the caller's object, but
 * it takes the terminal and client ids from TerminalInfo and ClientIdUtils rather than from
 * terminalId2 and acId. fromJson overwrites only the fields whose keys are present. platId,
 * deviceType and sdkVersion are static, so reading one message changes them for every instance.
 */
package com.fentenix.protocol;

import com.fentenix.utils.ClientIdUtils;
import app.device.TerminalInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayMessage extends BaseMessage {
	public static int platId = 10000;
	public int cmdId = 0;
	public static int deviceType = 100;
	public int osType = 1;
	public String terminalId2 = null;
	public String acId = "999";
	public static String sdkVersion = "FENTENIX_3.3.2_Android";

	public static String KEY_PLAT_ID = "PlatID";
	public static String KEY_CMD_ID = "CmdID";
	public static String KEY_DEVICE_TYPE = "DeviceType";
	public static String KEY_OS_TYPE = "OsType";
	public static String KEY_TERMINAL_ID = "TerminalID";
	public static String KEY_ACID = "ACID";
	public static String KEY_VERSION = "Version";
	public static String KEY_TOKEN_ID = "TokenID";

	public static String KEY_RET_CODE = "RetCode";
	public static String KEY_ERR_MSG = "ErrMsg";
	public static String KEY_COUNTRY = "Country";
	public static String KEY_LANG = "Lang";
	public static String KEY_CURRENCY = "Currency";

	/**
	 * 令牌ID
	 */
	public String tokenId = "";

	/**
	 * 返回码
	 */
	public int retCode = -1;

	public String errMsg = "";

	public String countryCode = "CHN";
	public String langCode = "CHS";
	public String currencyCode = "RMB";

	/**
	 * Returns null for a null argument. Otherwise it returns the same object with these keys
	 * added, and each put replaces any existing value under the same key.
	 */
	public final JSONObject toJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		// 请求参数IN
		json.put(KEY_PLAT_ID, platId);
		json.put(KEY_CMD_ID, cmdId);
		json.put(KEY_DEVICE_TYPE, deviceType);
		json.put(KEY_OS_TYPE, osType);
		json.put(KEY_TERMINAL_ID, TerminalInfo.getTerminalId());
		json.put(KEY_ACID, ClientIdUtils.getClientId());
		json.put(KEY_VERSION, sdkVersion);

		// 返回参数IN
		json.put(KEY_TOKEN_ID, tokenId);
		json.put(KEY_RET_CODE, retCode);
		json.put(KEY_ERR_MSG, errMsg);

		// Locale
		json.put(KEY_COUNTRY, countryCode);
		json.put(KEY_LANG, langCode);
		json.put(KEY_CURRENCY, currencyCode);

		return json;
	}

	@Override
	public final void fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return;
		}

		// 请求参数IN
		if (json.has(KEY_PLAT_ID)) {
			// The value must be an Integer: a string or a Long here makes the cast throw
			// ClassCastException, not JSONException. The same holds for the other integer fields
			// below.
			platId = (Integer) json.get(KEY_PLAT_ID);
		}

		if (json.has(KEY_CMD_ID)) {
			cmdId = (Integer) json.get(KEY_CMD_ID);
		}

		if (json.has(KEY_DEVICE_TYPE)) {
			deviceType = (Integer) json.get(KEY_DEVICE_TYPE);
		}

		if (json.has(KEY_OS_TYPE)) {
			osType = (Integer) json.get(KEY_OS_TYPE);
		}

		if (json.has(KEY_TERMINAL_ID)) {
			// A JSON null arrives as JSONObject.NULL, and casting it to String throws
			// ClassCastException. The same applies to every String cast below.
			terminalId2 = (String) json.get(KEY_TERMINAL_ID);
		}

		if (json.has(KEY_ACID)) {
			acId = (String) json.get(KEY_ACID);
		}

		if (json.has(KEY_VERSION)) {
			sdkVersion = (String) json.get(KEY_VERSION);
		}

		// 返回参数IN
		if (json.has(KEY_TOKEN_ID)) {
			tokenId = (String) json.get(KEY_TOKEN_ID);
		}

		if (json.has(KEY_RET_CODE)) {
			retCode = (Integer) json.get(KEY_RET_CODE);
		}

		if (json.has(KEY_ERR_MSG)) {
			errMsg = (String) json.get(KEY_ERR_MSG);
		}

		// ErrorMsg wins over ErrMsg when both are present, because it is read last; getString also
		// converts a non-string value to text.
		if(json.has("ErrorMsg")) {
			errMsg = json.getString("ErrorMsg");
		}
	}

}
