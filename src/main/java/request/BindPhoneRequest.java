/*
 * Command 8851 message carrying the type, login token, password, mobile number and SMS code in its
 * body, all fixed at construction.
 */
package request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 */
public final class BindPhoneRequest extends BaseRequest {
	private final int type;
	private final String token;
	private final String password;
	private final String mobile;
	private final String smsCode;

	public BindPhoneRequest(int type, String token, String password, String mobile, String smsCode) {
		super(8851);
		this.type = type;
		this.token = token;
		this.password = password;
		this.mobile = mobile;
		this.smsCode = smsCode;
	}

	@Override
	protected void fillBody(JSONObject body) throws JSONException {
		// A null string argument leaves its key out, because JSONObject.put with a null value
		// removes the name.
		body.put("Type", type);
		body.put("LoginToken", token);
		body.put("PassWord", password);
		body.put("Mobile", mobile);
		body.put("SmsCode", smsCode);
	}
}
