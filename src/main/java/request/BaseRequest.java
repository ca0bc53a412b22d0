/*
 * Base for JSON request messages. The constructor stores a command ID in a shared header object,
 * and toJsonString combines that header with a Body that each subclass fills in.
 */
package request;

import com.fentenix.openid.channel.web.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求报文：公共头（RequestParams）加上"Body"
 */
public abstract class BaseRequest {
	protected RequestParams head = new RequestParams();

	protected BaseRequest(int cmdId) {
		head.cmdId = cmdId;
	}

	/** 填写各请求自己的Body */
	protected abstract void fillBody(JSONObject body) throws JSONException;

	/**
	 * Builds a fresh body on each call; fillBody runs only here, after subclass constructors have
	 * set their fields.
	 */
	public String toJsonString() throws JSONException {
		JSONObject json = head.toJson(new JSONObject());
		JSONObject body = new JSONObject();
		fillBody(body);
		json.put("Body", body);
		return json.toString();
	}
}
