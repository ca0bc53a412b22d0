/*
 * Signs a user in either with a phone number and SMS code or through a third-party platform, then
 * stores the returned profile in AppPreferences and registers a push tag. onClick routes the taps:
 * the code button starts a countdown thread and VerifyCodeTask, submit starts PhoneLoginTask, and
 * the platform buttons go to the shared OtherLogin. Replies arrive as messages on the base handler
 * and reach handleMessage, where what 1 carries a UserInfo to saveUserInfo. A "FINISH_LOGIN"
 * broadcast can close the screen from elsewhere, and onDestroy unregisters that receiver and stops
 * location updates.
 */
package com.velneria.goyeah.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.GoYeahApplication;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.login.other.LoginListener;
import com.velneria.goyeah.login.other.OtherLogin;
import com.velneria.goyeah.model.UserInfo;
import com.velneria.goyeah.model.UserInfo2;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontEditText;
import com.velneria.goyeah.view.FontTextView;

import account.PhoneLoginTask;
import account.VerifyCodeTask;

import java.util.HashSet;
import java.util.Set;

/**
 * 登陆界面.
 */
public class LoginActivity extends IBaseActivity implements View.OnClickListener {

	/** 手机号输入框. */
	private FontEditText phoneEdit;
	/** 验证码输入框. */
	FontEditText codeEdit;
	/** 获取验证码按钮. */
	FontTextView getCodeButton;
	/** 提交登陆按钮. */
	FontTextView verifyButton;

	/**
	 * Root layout, used only to set the background colour.
	 */
	private RelativeLayout loginLayout;

	/** qq登陆按钮. */
	private ImageView qqButton;
	/** 微信登陆按钮. */
	private ImageView wxButton;
	/** 微博登陆按钮. */
	private ImageView wbButton;

	/** 登陆的类. */
	private OtherLogin otherLogin;

	// 验证码登陆返回的用户信息.
	UserInfo2 loginUser;

	/**
	 * Registered in initData and unregistered in onDestroy; it stays null if initData never ran.
	 */
	private LoginFinishReceiver finishReceiver;

	// 获取定位地址.
	private String locationAddress;

	/** 启动登陆界面时传入的标识, 100 表示登陆后进入首页. */
	private int fromLoginPage = 0;

	@Override
	public int getContentView() {
		return R.layout.activity_login;
	}

	@Override
	public void initView() {
		
		loginLayout = (RelativeLayout) findViewById(R.id.relayoutlogin);
		loginLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		phoneEdit = (FontEditText) findViewById(R.id.login_phoone_num);
		codeEdit = (FontEditText) findViewById(R.id.login_yanzhengcode);
		getCodeButton = (FontTextView) findViewById(R.id.login_get_code);
		verifyButton = (FontTextView) findViewById(R.id.login_verfity_request);
		getCodeButton.setBackgroundColor(getResources().getColor(R.color.color_prompt_rush_buying_solid));

		// Any value other than 100, including the default 0 when the extra is missing, means
		// saveUserInfo only closes this screen after login.
		fromLoginPage = getIntent().getIntExtra("isLoginPage", 0);

		qqButton = (ImageView) findViewById(R.id.login_qq);
		wxButton = (ImageView) findViewById(R.id.login_wx);
		wbButton = (ImageView) findViewById(R.id.login_wb);

		// 新建第三方登陆实例.
		((GoYeahApplication) getApplication()).otherLogin = new OtherLogin(this,this);
		// The instance is also kept on the application object, which is where MainTabActivity's
		// onDestroy finds it to call logout.
		otherLogin = ((GoYeahApplication) getApplication()).otherLogin;

		// 获取位置 - 没有定位地址时重新定位.
		locationAddress = AppPreferences.getInstance(getApplicationContext()).getString(
				"LOCATION_ADDRESS");
		// An empty or "null" saved address triggers a new location request; onDestroy stops
		// location again.
		if (locationAddress.equals("") || locationAddress == null || locationAddress.equals("null")) {
			((GoYeahApplication) getApplication()).startLocation();
		}

	}


	@Override
	public void initData() {

		registerFinishReceiver();
	}


	@Override
	public void initEvent() {

		qqButton.setOnClickListener(this);
		wxButton.setOnClickListener(this);
		wbButton.setOnClickListener(this);

		getCodeButton.setOnClickListener(this);

		verifyButton.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so setClickable(false) must come after it for
		// the submit button to start disabled and greyed.
		verifyButton.setClickable(false);
		verifyButton.setBackgroundColor(getResources().getColor(R.color.area_textcolor));

		watchCodeInput();
	}

	/**
	 * 基类方法,处理异步获得的消息.
	 */
	@Override
	protected void handleMessage(Message msg) {
		// Every case, and any unknown what, reaches the closeProgressDialog after the switch, so
		// any message ends the spinner.
		switch (msg.what) {
		// 登陆成功, 返回用户信息.
		case 1:
			UserInfo user = (UserInfo) msg.obj;
			// A null obj leaves the user on this screen with nothing stored.
			if (user != null) {
				saveUserInfo(user);
			}
			break;
		// 取消转圈.
		case 5:
			closeProgressDialog();
			break;
		// Countdown tick: obj holds the remaining seconds, so obj 59 shows 59 followed by the
		// seconds suffix on a greyed button.
		case 10:
			
			getCodeButton.setBackgroundColor(getResources().getColor(R.color.area_textcolor));
			getCodeButton.setText(msg.obj + "秒");
			break;
		// End of countdown: the original colour returns and the label offers a retry.
		case 11:
			
			getCodeButton.setBackgroundColor(getResources().getColor(R.color.color_prompt_rush_buying_solid));
			getCodeButton.setText("重新获取");
			break;
		}

		closeProgressDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 请求验证码.
		case R.id.login_get_code:
			String phoneNum = phoneEdit.getText().toString().trim();
			// An invalid number returns before the button is disabled, so no countdown or request
			// starts.
			if (!AppUtils.isMobileNO(phoneNum)) {
				// 手机格式错误.
				AppUtils.Tosi(LoginActivity.this, "手机号格式有误，请重新输入");
				return;
			}
			// Disabling first stops a second tap from starting another countdown thread and
			// another code request.
			getCodeButton.setClickable(false);
			startCountdown();

			// The 5 given here and the 1 given to PhoneLoginTask line up with the cases of the
			// same number in handleMessage.
			new VerifyCodeTask(LoginActivity.this, handler, 5, phoneNum);

			break;
		// 系统账号登陆 => 用到了验证码等信息.
		case R.id.login_verfity_request:
			String phoneNum2 = phoneEdit.getText().toString().trim();
			String code = codeEdit.getText().toString().trim();
			if (!AppUtils.isMobileNO(phoneNum2)) {
				// 手机格式错误.
				AppUtils.Tosi(LoginActivity.this, "手机号格式有误，请重新输入");
				return;
			}

			// Only the phone number is validated before this request; the code is sent as typed
			// after trimming.
			new PhoneLoginTask(this, handler, 1, phoneNum2, code);
			break;


		case R.id.login_qq:
			showProgressDialog();
			loginQq();
			break;

		case R.id.login_wx:
			showProgressDialog();
			// The WEIXIN call passes true where QQ and SINA pass false, and it uses a plain
			// LoginListener rather than one bound to this activity.
			otherLogin.login(OtherLogin.OtherLoginType.WEIXIN, "YOUR_WEIXIN_APP_ID", true,
					new LoginListener());
			break;
		
		case R.id.login_wb:
			showProgressDialog();
			loginWeibo();
			break;
		default:
			break;
		}
	}
	

	private void watchCodeInput() {
		codeEdit.addTextChangedListener(new LoginPhoneTextWatcher(LoginActivity.this));
	}


	/**
	 * 开始验证码倒计时.
	 */
	private void startCountdown() {

		// The countdown runs on its own thread and holds a reference to this activity;
		// handleMessage cases 10 and 11 redraw the button.
		Thread countdownThread = new LoginCountdownThread(this);
		countdownThread.start();
	}



	/**
	 * 保存用户信息.
	 * 
	 * @param user
	 *            用户信息.
	 */
	private void saveUserInfo(UserInfo user) {

		// Each value is written under a fixed key that other screens read back, for example
		// LuckyCodeActivity reads USER_ID and writes tageCode.
		AppPreferences.getInstance(LoginActivity.this).save("USER_ID", user.id);
		AppPreferences.getInstance(LoginActivity.this).save("USER_AVATER", user.getAvatar());
		AppPreferences.getInstance(LoginActivity.this).save("USER_BALANCE", user.getBalance());
		AppPreferences.getInstance(LoginActivity.this).save("USER_SCORES", user.getScores());
		AppPreferences.getInstance(LoginActivity.this).save("USER_TOKEN", user.getToken());
		AppPreferences.getInstance(LoginActivity.this).save("USER_NICK", user.getNick());
		AppPreferences.getInstance(LoginActivity.this).save("mobile", user.getMobile());

		AppPreferences.getInstance(LoginActivity.this).save("realName", user.getUserName());
		AppPreferences.getInstance(LoginActivity.this).save("realMobile", user.getUserPhone());
		AppPreferences.getInstance(LoginActivity.this).save("realAddress", user.getUserAddress());

		AppPreferences.getInstance(LoginActivity.this).save("selfCode", user.getSelfCode());
		AppPreferences.getInstance(LoginActivity.this).save("tageCode", user.getTageCode());
		
		AppPreferences.getInstance(LoginActivity.this).save("USER_LOGINWAY",user.getLoginWay());
		
		// 存已经登录标识.
		AppPreferences.getInstance(LoginActivity.this).save("ISLOGIN", true);

		// 极光推送 => 设置标签.
		JPushInterface.resumePush(LoginActivity.this);
		// The single push tag is the lower-cased MD5 string of the token, so a different token
		// from a later login produces a different tag.
		Set<String> tageSet = new HashSet<String>();
		tageSet.add(AppUtils.MD5(user.getToken()).toLowerCase());
		JPushInterface.setTags(getApplicationContext(),tageSet,new LoginTagAliasCallback(this));
			
		// Only callers that passed isLoginPage 100 get the main tabs opened; others return to the
		// screen underneath.
		if(fromLoginPage==100){
			Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
			startActivity(intent);
		}
		
		// The keyboard is hidden before finish so it does not stay over the next screen.
		hideKeyboard();
		finish();
	}

	/**
	 * 隐藏软键盘.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 调用QQ的对象,操作QQ登陆.
	 */
	private void loginQq() {
		otherLogin.login(OtherLogin.OtherLoginType.QQ, "YOUR_QQ_APP_ID", false,
				new LoginQqListener(LoginActivity.this));
	}

	/**
	 * 微博登陆.
	 */  
	private void loginWeibo()
	{
		otherLogin.login(OtherLogin.OtherLoginType.SINA, "YOUR_SINA_APP_KEY", false,
				new LoginOtherPlatformListener(LoginActivity.this));
	}

	// 第三方登陆的回调.
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results are handed to OtherLogin so the platform flow started by the QQ, WEIXIN or SINA
		// button can complete.
		otherLogin.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, hence the null check.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}

		closeProgressDialog();

		// 停止定位.
		((GoYeahApplication) getApplication()).stopLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Returning from a platform login resumes this activity, so a spinner left open by a
		// platform button is closed here.
		closeProgressDialog();
	}

	// ------------------登陆成功后,关闭登陆界面.

	private class LoginFinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The filter admits only FINISH_LOGIN, so any matching broadcast closes this screen.
			if (intent.getAction().equals("FINISH_LOGIN")) {

				LoginActivity.this.finish();
			}

		}
	}

	private void registerFinishReceiver() {

		finishReceiver = new LoginFinishReceiver();
		IntentFilter intentFilter = new IntentFilter("FINISH_LOGIN");
		// Each initData call registers one receiver, which onDestroy removes.
		registerReceiver(finishReceiver, intentFilter);
	}

}
