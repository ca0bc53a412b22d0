/*
 * Sends the phone-binding request with the saved cookies attached, and on a 200 reply posts the
 * data field parsed as UserInfo under the caller's what.
 */
package account;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.goyeah.model.ApiResponse;
import com.velneria.goyeah.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 账户模块（基于接口）:绑定手机号码请求
 */
public class BindPhoneTask extends BaseTask{

    Handler handler;
    private int what;
    private String phone;
    private String code;
    private String playerId;


    /**
     * Every field, context included, is assigned before request() runs, because request reads them
     * and getRequesterWithCookies needs context to load cookies.
     */
    public BindPhoneTask(Context context, Handler handler, int what, String phone , String code,String playerId) {
        this.handler = handler;
        this.what = what;
        this.context=context;
        this.phone = phone;
        this.code = code;
        this.playerId=playerId;
        request();
    }

    /**
     * 发送请求参数
     */
    private void request() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("playerId", playerId));

        // The same three values are sent both as form fields and as path segments, in the order
        // phone, code, playerId.
        String url = "http://api.example:80/AppClient/login/bindingPhone/"+phone+"/"+code+"/"+playerId;
        getRequesterWithCookies().post(url, params, new BindPhoneCallback(BindPhoneTask.this));
    }

    /**
     * 解析服务器返回数据
     */
    @Override
    void handleData(Handler mHandler, ApiResponse resp) {
        postMessage(mHandler, JSON.parseObject(resp.getData(),UserInfo.class), what);
    }
}
