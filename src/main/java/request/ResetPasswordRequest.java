/*
 * Command 8855 message that sends the account, SMS code and application ID.
 */
package request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：校验发到绑定手机的验证码，通过后可设置新密码
 */
public final class ResetPasswordRequest extends BaseRequest {
	private final String account;
	private final String smsCode;
	private final String appId;

	public ResetPasswordRequest(String account, String smsCode, String appId) {
		super(8855);
		this.account = account;
		this.smsCode = smsCode;
		this.appId = appId;
	}

	@Override
	protected void fillBody(JSONObject body) throws JSONException {
		// The account is sent under the LoginName key.
		body.put("LoginName", account);
		body.put("SmsCode", smsCode);
		body.put("AppID", appId);
	}
}
