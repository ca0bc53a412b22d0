/*
 * Builds the command 8850 message, whose body carries the application ID and terminal ID given at
 * construction, on top of the shared header from BaseRequest.
 */
package request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键注册：服务端生成帐号和密码
 */
public final class ApiRequest extends BaseRequest {
	private final String appId;
	private final String terminalId;

	public ApiRequest(String appId, String terminalId) {
		super(8850);
		this.appId = appId;
		this.terminalId = terminalId;
	}

	@Override
	protected void fillBody(JSONObject body) throws JSONException {
		body.put("AppID", appId);
		body.put("TerminalID", terminalId);
	}
}
