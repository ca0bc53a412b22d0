/*
 * Command 8856 message holding the user ID and a Params array built from each ParamItem's own JSON
 * form, in array order.
 */
package request;

import com.fentenix.openid.channel.web.ParamItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码后设置新的帐号参数（PassWord）
 */
public final class UpdatePasswordRequest extends BaseRequest {
	private final int userId;
	private final ParamItem[] params;

	public UpdatePasswordRequest(int userId, ParamItem[] params) {
		super(8856);
		this.userId = userId;
		this.params = params;
	}

	@Override
	protected void fillBody(JSONObject body) throws JSONException {
		body.put("UserID", userId);
		JSONArray array = new JSONArray();
		// An empty array gives an empty Params list; a null one throws NullPointerException here.
		for (ParamItem item : params) {
			array.put(item.toJson(new JSONObject()));
		}
		body.put("Params", array);
	}
}
