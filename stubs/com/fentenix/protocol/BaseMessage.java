/*
 * Stand-in, not the FenteNix pay SDK: the base of its protocol messages (PayMessage), each of
 * which reads itself back from a reply's JSON.
 */
package com.fentenix.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMessage {

	public abstract void fromJson(JSONObject json) throws JSONException;
}
