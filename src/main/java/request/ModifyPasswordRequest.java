/*
 * Command 8853 message carrying the user ID plus the old and new passwords under OldPassWord and
 * NewPassWord; a null password leaves its key out of the body.
 */
package request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码（需要原密码）
 */
public final class ModifyPasswordRequest extends BaseRequest {
	private final int userId;
	private final String oldPassword;
	private final String newPassword;

	public ModifyPasswordRequest(int userId, String oldPassword, String newPassword) {
		super(8853);
		this.userId = userId;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	protected void fillBody(JSONObject body) throws JSONException {
		body.put("UserID", userId);
		body.put("OldPassWord", oldPassword);
		body.put("NewPassWord", newPassword);
	}
}
