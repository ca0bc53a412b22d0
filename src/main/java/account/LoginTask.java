/*
 * Posts a login form built from a LoginSession and the stored location. On a 200 reply it saves
 * the requester's cookies through CookiePersistence, the same class syncCookies reads from, and
 * posts the data field parsed as UserInfo under the caller's what. The cookies come from the same
 * requester that sent the login, since BaseTask keeps one instance per task.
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

import app.session.LoginSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;

/**
 * 账户模块（基于接口）:请求登陆
 */
public class LoginTask extends BaseTask{
    private  LoginSession loginInfo;	//登陆信息

    Handler handler;					//界面上的handler 处理数据
    private int what;			        //消息的what


    /**
     * All fields are set before requestLogin because it reads loginInfo and context right away.
     */
    public LoginTask(Context context, LoginSession loginInfo, Handler handler, int what) {
        this.loginInfo = loginInfo;
        this.handler = handler;
        this.what = what;
        this.context=context;

        requestLogin();
    }
    /**
     * 发送请求参数
     */
    private void requestLogin() {
        String requestUrl = "http://api.example:80/AppClient/login/player";
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", loginInfo.getToken()));               //第三方标识
        params.add(new BasicNameValuePair("nick", loginInfo.getOtherInfoObj().getNick()));               //第三方名字
        params.add(new BasicNameValuePair("avatar", loginInfo.getOtherInfoObj().getAvatar()));               //第三方头像
        params.add(new BasicNameValuePair("loginWay", loginInfo.getLoginWay()));              //登陆方式
        params.add(new BasicNameValuePair("address", loginInfo.getOtherInfoObj().getAddress()));
        // area comes from the preference stored under LOCATION_ADDRESS, separate from the address
        // taken from the session.
        params.add(new BasicNameValuePair("area", AppPreferences.getInstance(context).getString("LOCATION_ADDRESS")));
        DebugLog.D("登陆所传位置" + AppPreferences.getInstance(context).getString("LOCATION_ADDRESS"));

        // Uses getRequester, not getRequesterWithCookies, so no saved cookies are added to this
        // request.
        getRequester().post(requestUrl, params, new LoginCallback(LoginTask.this));
    }

    /**
     * 保存cookie并解析服务器返回数据
     */
    @Override
    void handleData(Handler mHandler, ApiResponse resp) {
        List<Cookie> cookies = getRequester().getHttpClient().getCookieStore().getCookies();
        DebugLog.D("getData_cookies:" + cookies);
        if(cookies != null && cookies.size()>0) {
            DebugLog.D("getData_cookies.size():" + cookies.size());
        }
        CookiePersistence cookieStore = new CookiePersistence(context);
        // Called before postMessage, so the cookies are handed to CookiePersistence before the
        // handler receives the user info.
        cookieStore.saveCookiesToNative(getRequester());
        postMessage(mHandler, JSON.parseObject(resp.getData(),UserInfo.class), what);
    }
}
