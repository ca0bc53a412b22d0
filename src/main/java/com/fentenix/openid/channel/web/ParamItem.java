/*
 * Writes a name-value pair into the JSON object it is given, under ParamName and ParamValue, and
 * returns that same object; a null argument returns null.
 */
package com.fentenix.openid.channel.web;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数项
 */
public final class ParamItem extends BaseModel {
	/**
	 * 参数名
	 */
	public String name;

	/**
	 * 参数值
	 */
	public String value;

	public final JSONObject toJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		json.put("ParamName", name);
		json.put("ParamValue", value);
		return json;
	}

}
