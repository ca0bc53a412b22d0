/*
 * Command 8858 message carrying the user ID, the current login name and password, and the new
 * name.
 */
package request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户名
 */
public final class ModifyUserNameRequest extends BaseRequest {
	private final int userId;
	private final String loginName;
	private final String password;
	private final String newName;

	public ModifyUserNameRequest(int userId, String loginName, String password, String newName) {
		super(8858);
		this.userId = userId;
		this.loginName = loginName;
		this.password = password;
		this.newName = newName;
	}

	@Override
	protected void fillBody(JSONObject body) throws JSONException {
		body.put("UserID", userId);
		body.put("LoginName", loginName);
		body.put("PassWord", password);
		// The new name travels under its own key, NewLoginName, next to the current LoginName.
		body.put("NewLoginName", newName);
	}
}
