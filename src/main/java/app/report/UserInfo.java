/*
 * Builds the user part of an upload on each call from SessionManager's current user and appId.
 * With no logged-in user only AppID is written.
 */
package app.report;

import com.fentenix.openid.channel.SessionManager;
import com.fentenix.openid.channel.account.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计日志上传的帐户信息：取上传时会话中的当前用户
 */
public final class UserInfo {

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		Account user = SessionManager.getInstance().getCurrentUser();
		json.put("AppID", SessionManager.appId);
		if (user != null) {
			json.put("UserID", user.getUserId());
			json.put("LoginName", user.getLoginName());
		}
		return json;
	}
}
