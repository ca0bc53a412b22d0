/*
 * Command 8854 message for sending an SMS code. Three public constructors preset different fields
 * for binding, password recovery and unbinding, and all of them pass into one private constructor.
 */
package request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送短信验证码：Type 1 绑定手机（带登录令牌），2 解除绑定（发到已绑定的手机），
 * 3 找回密码（发到帐号绑定的手机）
 */
public final class SendCodeRequest extends BaseRequest {
	private final int type;
	private final String mobile;
	private final String account;
	private final String appId;
	private final String token;
	private final int accountType;

	/** 绑定手机 */
	public SendCodeRequest(int type, String mobile, String appId, String token) {
		this(type, mobile, null, appId, token, 0);
	}

	/** 找回密码 */
	public SendCodeRequest(String account, String appId) {
		// Example: this constructor gives Type 3 with mobile and token null, so the body carries
		// only Type, LoginName, AppID and AccountType 0.
		this(3, null, account, appId, null, 0);
	}

	/** 解除绑定 */
	public SendCodeRequest(int type, String mobile, String appId, int accountType) {
		this(type, mobile, null, appId, null, accountType);
	}

	private SendCodeRequest(int type, String mobile, String account, String appId,
			String token, int accountType) {
		super(8854);
		this.type = type;
		this.mobile = mobile;
		this.account = account;
		this.appId = appId;
		this.token = token;
		this.accountType = accountType;
	}

	@Override
	protected void fillBody(JSONObject body) throws JSONException {
		body.put("Type", type);
		// Null values remove their keys, so only the fields set by the chosen constructor appear;
		// AccountType is an int and is always present.
		body.put("Mobile", mobile);
		body.put("LoginName", account);
		body.put("AppID", appId);
		body.put("LoginToken", token);
		body.put("AccountType", accountType);
	}
}
