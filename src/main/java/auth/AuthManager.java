/*
 * Holds the process-wide authentication state in one lazily created instance and turns it into
 * register, login and SMS requests. That state is the user name, password, certificate value, SMS
 * code, request type and bind flag. Callers set the public fields first, then call register,
 * login, sendSmsCode2 or verifySmsCode. Each method builds a request from those fields, stores a
 * new loading dialog in loadingDialog, and hands the request to HttpReqTask with a callback from
 * this package. When the reply arrives, the callbacks read this same instance's requestType,
 * userDc, userName and loadingDialog, then report to the caller's listener.
 */
package auth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.fentenix.interfaces.Cryptor.AesKeyCryptor;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.request.LoginReq;
import com.fentenix.interfaces.network.protocol.request.RegisterReq;
import com.fentenix.interfaces.network.protocol.request.SendSmsCodeReq;
import com.fentenix.interfaces.network.protocol.request.VerifyPhoneSmsCodeReq;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.LogUtil;

public class AuthManager {
   
	static final String TAG = AuthManager.class.getSimpleName();

    /**
     * Dialog of the latest request; each request method replaces it, and the callbacks dismiss
     * whatever is stored here when their reply arrives, so overlapping requests share this one
     * slot.
     */
    IPayLoadingDialog loadingDialog;

	private static AuthManager instance;
	
	
	/**
	 * Selects the login mode read by login and LoginCallback: 2 is certificate login with userDc,
	 * 1 is password login, and any other value is sent as-is with the raw password; register and
	 * sendSmsCode2 set it to 3.
	 */
	public int requestType = 0;

	/**
	 * Certificate value for requestType 2; after a successful certificate login, LoginCallback
	 * reports this stored value instead of the server's voucher.
	 */
	public String userDc = "";
	// 用户登录的 name
	public String userName = "";
	// 用户登录的密码
	public String password = "";
	public String smsCode = "";
	
	/**
	 * When true, register and login set IsBind to 1 on the outgoing request.
	 */
	public boolean bindRequest = false;

	private AuthManager() {
	}
	
	public static interface SmsListener {
		/**
		 * 短信验证结果发送回调
		 * @param resultCode
		 * @param msg
		 */
		public void onSmsResult(int resultCode, String msg);
	}
	
	public interface ResultListener {

		/**
		 * 
		 * @param resultCode
		 * @param userName
		 * @param userDc
		 * @param token
		 */
		public void onResult(int resultCode, String userName, String userDc,
				String token, Response response);
	}
	
	/**
	 * AuthManager 的单例模式
	 * @return
	 */
	public static synchronized AuthManager getInstance() {
		// The method is synchronized, so two threads arriving together cannot each create an
		// instance.
		if (instance == null) {
			instance = new AuthManager();
		}
		return instance;
	}
	
	/**
	 * 在屏幕中央显示短提示
	 */
	static void showToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * 日志中隐藏敏感信息
	 */
	static String mask(String secret) {
		// Empty or null input is returned unchanged so logs still show that no value was set; any
		// other value becomes the same fixed mask, e.g. "abc" and a long token both log as six
		// asterisks.
		return TextUtils.isEmpty(secret) ? secret : "******";
	}
	
	
	/**
	 * 用户注册账号
	 * @param activity     ---   该页面的activity
	 * @param listener     ---   监听的方法
	 */
	public final void register(final Activity activity, ResultListener listener) {
		// 3: 注册
		requestType = 3;
		LogUtil.debug("----Register start----");
		
		// With no listener there is nowhere to report, so the request is dropped before any dialog
		// is shown, though requestType has already become 3.
		if(listener == null){
			LogUtil.debug("_userReg's param listener is null.");
			return;
		}
		// An empty name or password reports 2002 at once, with no dialog and no network call.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
		   listener.onResult(2002, null, null, null, null);//账户或密码为空
		   return;
		}
		
		
		// The password is encoded before it goes into the request; smsCode is whatever was last
		// set, possibly empty.
		RegisterReq req = new RegisterReq(userName, AesKeyCryptor.encodePwd(password), smsCode);
		if(bindRequest){
			req.IsBind = 1;
		}
		
		//注册loadingDialog
		loadingDialog = new IPayLoadingDialog(activity);
		loadingDialog.setMessage("正在注册新账号...");
		loadingDialog.show();
		
		// RegisterCallback later dismisses the dialog stored above and reports through listener.
		HttpReqTask.getInstance().userRegister(req, new RegisterCallback(this, activity, listener));
	}

	
	/**
	 * 用户登录
	 * @param activity     --- 该页面的activity
	 * @param listener     --- 监听的方法
	 * @param logout
	 */
	public final void login(final Activity activity, ResultListener listener, boolean logout) {
		LogUtil.info("----Login start----");
		LogUtil.info("requestType：" + requestType);
		
		LoginReq req = null;
		if(requestType == 2){
			// 证书登录
			LogUtil.info("证书登陆userDc: " + mask(userDc));
			// Certificate login needs both a name and userDc; otherwise 2010 is reported
			// immediately.
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userDc)) {
				listener.onResult(2010, "", "", "", null);//参数错误
				return;
			}
			
			req = new LoginReq(2,userName,userDc,logout);
			
		}else if(requestType == 1){
			// 密码登录
			if ((TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) ) {
				listener.onResult(2002, "", "", "", null);//参数错误
				return;
			}
			req = new LoginReq(1, userName, AesKeyCryptor.encodePwd(password), logout);
			
		}else{
			// Any requestType other than 1 or 2 sends the password field unencoded.
			req = new LoginReq(requestType, userName, password, logout);
		}
		
		if(bindRequest){
			req.IsBind = 1;
		}
		LogUtil.info("----Login request----:   " + req.execute());
		//添加登陆的loadingDialog
		loadingDialog = new IPayLoadingDialog(activity);
		loadingDialog.setMessage("正在登录爱贝账号...");
		loadingDialog.show();
		
		// The logout flag goes both into the request and to userAuth.
		HttpReqTask.getInstance().userAuth(req, new LoginCallback(this, activity, listener), logout);
	}
	
	
	/**
	 * 默认的结果回调，不做任何处理
	 */
	public static class DefaultResultListener implements ResultListener {

		private Activity activity;

		/**
		 * A null activity leaves the field null; onResult then returns without acting, and with an
		 * activity it also does nothing.
		 */
		public DefaultResultListener(Activity activity) {
			if (activity != null) {
				this.activity = activity;
			}
		}

		@Override
		public void onResult(int resultCode, String userName, String userDc,
				String token, Response response) {
			if (activity == null) {
				return;
			}
			
		}

	}
	
	
	/**
	 * 发送短信验证码
	 * @param activity
	 * @param listener
	 */
	public final void sendSmsCode2(final Activity activity, final SmsListener listener){
		// Marks the flow as registration (3) before requesting a code for the stored userName.
		requestType = 3;
		SendSmsCodeReq req = new SendSmsCodeReq(userName);
		//添加发送短信的loadingDialog
		loadingDialog = new IPayLoadingDialog(activity);
		loadingDialog.setMessage("正在获取验证码...");
		loadingDialog.show();
		// SmsSendCallback also dismisses loadingDialog when its reply arrives.
		HttpReqTask.getInstance().sendSmsCode(req, new SmsSendCallback(this, listener));
		if(loadingDialog != null)
		loadingDialog.dismiss();
	}
	
	/**
	 * 验证短信验证码
	 * @param activity
	 * @param listener
	 */
	public final void verifySmsCode(final Activity activity, final SmsListener listener) {
		// Pairs the stored userName and smsCode; requestType is left unchanged, and
		// SmsVerifyCallback closes the dialog when the reply arrives.
		VerifyPhoneSmsCodeReq req = new VerifyPhoneSmsCodeReq(userName, smsCode);
		//添加短信验证的loadingDialog
		loadingDialog = new IPayLoadingDialog(activity);
		loadingDialog.setMessage("正在验证短信验证码...");
		loadingDialog.show();
		HttpReqTask.getInstance().verifyPhoneSmsCode(req, new SmsVerifyCallback(this, listener));
	}
	
}
