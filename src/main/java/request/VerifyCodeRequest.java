/*
 * Command 8852 message carrying a type, mobile number and SMS code.
 */
package request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验验证码并解除手机绑定
 */
public final class VerifyCodeRequest extends BaseRequest {
	private final int type;
	private final String mobile;
	private final String smsCode;

	public VerifyCodeRequest(int type, String mobile, String smsCode) {
		super(8852);
		this.type = type;
		this.mobile = mobile;
		this.smsCode = smsCode;
	}

	@Override
	protected void fillBody(JSONObject body) throws JSONException {
		// The type value is sent under AccountType, not Type.
		body.put("AccountType", type);
		body.put("Mobile", mobile);
		body.put("SmsCode", smsCode);
	}
}
