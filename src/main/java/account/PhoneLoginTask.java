/*
 * Logs in with a phone number and verification code, plus the stored location as area, then saves
 * the session cookies and posts the parsed UserInfo to the handler. Unlike most tasks here it
 * posts through getRequester rather than getRequesterWithCookies, and handleData reads cookies
 * back from that requester's client. The constructor starts the request, so all fields are set
 * first.
 */
package account;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.goyeah.model.ApiResponse;
import com.velneria.goyeah.model.UserInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.CookiePersistence;
import com.velneria.goyeah.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;

public class PhoneLoginTask extends BaseTask {
	Handler handler;
	private String verifyCode;
	private String phone;
	private int requestCode;

	public PhoneLoginTask(Context context, Handler handler, int requestCode,
			String phone, String verifyCode) {
		this.handler = handler;
		this.requestCode = requestCode;
		this.context = context;
		this.phone = phone;
		this.verifyCode = verifyCode;
		execute();
	}

	private void execute() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("code", verifyCode));
		// The area comes from AppPreferences under LOCATION_ADDRESS, so it reflects whatever
		// location was last saved there.
		String areaName = AppPreferences.getInstance(context).getString(
				"LOCATION_ADDRESS");
		params.add(new BasicNameValuePair("area", areaName));
		getRequester().post("http://api.example:80/GoYeahClient/login/accountlogin",
				params, new PhoneLoginCallback(this));

	}

	@Override
	void handleData(Handler handler, ApiResponse reponse) {
		List<Cookie> cookies = getRequester().getHttpClient().getCookieStore().getCookies();
		// This check only logs the count; an empty cookie store still goes on to the save step
		// below.
		if (cookies != null && cookies.size() > 0) {
			DebugLog.D("getData_cookies.size():" + cookies.size());
		}
		CookiePersistence cookiePersistence = new CookiePersistence(context);
		// 本地COOKIES
		cookiePersistence.saveCookiesToNative(getRequester());
		String returnJSON = reponse.getData();
		UserInfo userInfo = JSON.parseObject(returnJSON, UserInfo.class);

		postMessage(handler, userInfo, requestCode);
	}
}
