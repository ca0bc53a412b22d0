/*
 * Receives WeChat SDK callbacks for login and sharing. onCreate and onNewIntent pass the launching
 * Intent to the IWXAPI, which calls onResp. A successful login response starts a chain of network
 * tasks whose results arrive on WxEntryHandler, which stores them in wxToken, wxUser and userInfo
 * and finally calls onLoginSuccess. Sharing results show a toast and broadcast WEIXINBACK, while
 * cancel or denial only finishes the activity.
 */
package com.velneria.goyeah.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import account.GetTask;

import cn.jpush.android.api.JPushInterface;

import com.velneria.android.framework.util.ToastUtils;
import com.velneria.goyeah.R;
import com.velneria.goyeah.activity.MainTabActivity;
import com.velneria.goyeah.model.AuthToken;
import com.velneria.goyeah.model.UserInfo;
import com.velneria.goyeah.model.UserInfo2;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashSet;
import java.util.Set;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
    private IWXAPI api;
    /**
     * The authorization code from the last successful login response, placed in the token request.
     */
    private String authCode;
    /**
     * Created once by initHandler and handed to the tasks as their reply target.
     */
    Handler handler;
	UserInfo2 wxUser;
	AuthToken wxToken;
	UserInfo userInfo;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
                
        // handleIntent can call onResp before initHandler below runs, which is why onResp calls
        // initHandler itself before starting a task with handler.
        api.handleIntent(getIntent(), this);
        initHandler();
        DebugLog.D("onCreate_onStart——handler："+handler);
    }

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initHandler();
        // setIntent keeps getIntent current for the relaunched activity before the new callback is
        // handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    
    }	
	
	@Override
	public void onReq(BaseReq req) {
	
	}
	
	@Override
	public void onResp(BaseResp baseResp) {

        // Cancel and denial close the activity; other error codes fall to default and leave it
        // open.
        switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
        	finish();
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED://验证失败
        	finish();
            break;
        case BaseResp.ErrCode.ERR_OK:
        	initHandler();
        	if("wx_login".equals(baseResp.transaction)){
				authCode = ((SendAuth.Resp)baseResp).code;
				DebugLog.D("onResp_onStart——handler："+handler);
				// Requests the OAuth access token for the received code; the 2 passed here matches
				// WxEntryHandler's case 2, which expects an AuthToken.
				new GetTask(this,"https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+authCode+"&grant_type=authorization_code", handler, 2);
        	}else if("friends_sharing".equals(baseResp.transaction)||"wx_sharing".equals(baseResp.transaction)){
        		Toast.makeText(getApplicationContext(), "分享成功!", Toast.LENGTH_LONG).show();
        		sendBroadcast(new Intent("WEIXINBACK"));
        		finish();
        	}
            break;
        default:
          
        }
	}
	
	public void initHandler(){
        // Reuses an existing handler so that replies from tasks already started still reach the
        // same object.
        if(handler==null){
        	handler = new WxEntryHandler(this);
        }
	}
	
	/**
	 * Reads userInfo, which WxEntryHandler sets just before calling this; each field is saved
	 * under its own preferences key, and ISLOGIN is set before the push and navigation steps.
	 */
	final void onLoginSuccess(){
    	AppPreferences.getInstance(this).save("USER_ID", userInfo.getId());
		AppPreferences.getInstance(this).save("USER_AVATER", userInfo.getAvatar());
		AppPreferences.getInstance(this).save("USER_BALANCE", userInfo.getBalance());
		AppPreferences.getInstance(this).save("USER_SCORES", userInfo.getScores());
		AppPreferences.getInstance(this).save("USER_TOKEN", userInfo.getToken());
		AppPreferences.getInstance(this).save("USER_NICK", userInfo.getNick());
		AppPreferences.getInstance(this).save("mobile", userInfo.getMobile());
		AppPreferences.getInstance(this).save("realName", userInfo.getUserName());
		AppPreferences.getInstance(this).save("realMobile", userInfo.getUserPhone());
		AppPreferences.getInstance(this).save("realAddress", userInfo.getUserAddress());
		AppPreferences.getInstance(this).save("selfCode", userInfo.getSelfCode());
		AppPreferences.getInstance(this).save("tageCode", userInfo.getTageCode());
		AppPreferences.getInstance(getApplicationContext()).save("ISLOGIN", true);
		handler.sendEmptyMessage(1);
		JPushInterface.resumePush(getApplicationContext());
		Set<String> alias = new HashSet<String>();
		// The only tag is the lowercased MD5 of the user token, and its result goes to
		// WxTagCallback.
		alias.add(AppUtils.MD5(userInfo.getToken()).toLowerCase());
		JPushInterface.setTags(getApplicationContext(), alias, new WxTagCallback(this));
		// Opens the main screen and broadcasts FINISH_LOGIN before this activity finishes.
		startActivity(new Intent(getApplicationContext(),MainTabActivity.class));
		sendBroadcast(new Intent("FINISH_LOGIN"));
		finish();
	}
	
	/**
	 * Shows obj's text when it is non-null and non-blank; null or whitespace-only input shows the
	 * goyeah_request_failture string instead.
	 */
	public void FailureToast(Object obj){
		if(null!=obj){
			String tip = obj.toString();
			if( null!=tip&&tip.trim().length()>0){
				ToastUtils.toastLong(this, tip);
			}else{
				ToastUtils.toastLong(this, getString(R.string.goyeah_request_failture));
			}
		}else{
			ToastUtils.toastLong(this, getString(R.string.goyeah_request_failture));
		}
	}
}
