/*
 * Command 8857 message carrying the login type, application ID, login name and password; the
 * getters return the name and password exactly as given.
 */
package request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：LoginType 1 帐号密码登录，2 用保存的凭证自动登录，3 注册新帐号并登录
 */
public final class LoginRequest extends BaseRequest {
	private final int loginType;
	private final String appId;
	private final String loginName;
	private final String password;

	public LoginRequest(int loginType, String appId, String loginName, String password) {
		super(8857);
		this.loginType = loginType;
		this.appId = appId;
		this.loginName = loginName;
		this.password = password;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getPassword() {
		return password;
	}

	@Override
	protected void fillBody(JSONObject body) throws JSONException {
		// The login type is sent as given; no check against the documented values is made here.
		body.put("LoginType", loginType);
		body.put("AppID", appId);
		body.put("LoginName", loginName);
		body.put("PassWord", password);
	}
}
