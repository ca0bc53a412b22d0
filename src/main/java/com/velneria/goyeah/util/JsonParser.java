/*
 * A lazily created singleton that maps the server's common response envelope onto a RecordInfo.
 */
package com.velneria.goyeah.util;

import org.json.JSONException;
import org.json.JSONObject;

import com.velneria.goyeah.model.RecordInfo;

/**
 * 解析服务器返回的公共数据 {code, message, data, nowTime, page_size, note, url, label}
 */
public class JsonParser {

	private static JsonParser instance;

	private JsonParser() {
	}

	public static synchronized JsonParser getInstance() {
		if (instance == null) {
			instance = new JsonParser();
		}
		return instance;
	}

	public RecordInfo getBaseJsonParson(String json) throws JSONException {
		// Invalid JSON throws a JSONException to the caller.
		JSONObject object = new JSONObject(json);
		RecordInfo info = new RecordInfo();
		// JSON keys land in differently named fields: code goes to count, data to code, nowTime to
		// expireTime and page_size to amount. Missing keys give 0 or an empty string, and an
		// object under data is kept as its JSON text.
		info.count = object.optInt("code");
		info.message = object.optString("message");
		info.code = object.optString("data");
		info.expireTime = object.optLong("nowTime");
		info.amount = object.optInt("page_size");
		info.note = object.optString("note");
		info.url = object.optString("url");
		info.label = object.optString("label");
		return info;
	}
}
