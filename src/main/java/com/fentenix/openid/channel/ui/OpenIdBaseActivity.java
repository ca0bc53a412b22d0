/*
 * Base screen for the OpenID pages. onCreate inflates a shared layout with a title bar and an
 * empty contentLayout, and subclasses fill that layout after calling super.onCreate, because the
 * view fields are null before it runs. enterGame and exitIfNotLogin read the current user from the
 * SessionManager singleton. They pass the outcome to the callback held by IpayOpenidApi and then
 * finish the activity. clearLoginInfo undoes what enterGame stores.
 */
package com.fentenix.openid.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.AccountStore;
import app.device.ResourceUtil;

import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.channel.LoginResultCallback;
import com.fentenix.openid.channel.SessionManager;
import com.fentenix.openid.channel.account.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OpenID界面的基类：标题栏（左侧返回、标题、右侧关闭）和下方的内容区contentLayout
 */
public class OpenIdBaseActivity extends Activity {
	/** 获取验证码后的倒计时 */
	protected long defaultTimeoutMillis = 60 * 1000;
	/**
	 * Set to this activity in onCreate, so it is null before super.onCreate has run.
	 */
	protected Context context;
	protected LinearLayout contentLayout;
	private TextView titleView;
	private ImageView leftButton;
	private View rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		// Layouts and ids are looked up by name through ResourceUtil instead of generated R
		// constants.
		setContentView(ResourceUtil.getLayout(this, "ipay_openid_activity_layout_base"));
		titleView = (TextView) findViewById(ResourceUtil.getId(this, "dialog_master_title"));
		leftButton = (ImageView) findViewById(ResourceUtil.getId(this, "iv_left_button_back"));
		rightButton = findViewById(ResourceUtil.getId(this, "dialog_title_right_btn"));
		rightButton.setOnClickListener(new OpenIdBackClickListener(this));
		// Subclasses inflate their own content into this container.
		contentLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "content_layout"));
	}

	public ImageView getLeftButton() {
		return leftButton;
	}

	public View getRightButton() {
		return rightButton;
	}

	public void setRightButtonVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	/**
	 * 登录完成：保存为最近登录用户（下次自动登录），把用户ID、帐号和令牌交给调用者，关闭界面
	 */
	protected void enterGame() {
		// A user must be logged in, because a null user would fail at getUserId. exitIfNotLogin
		// checks this before it calls enterGame.
		Account user = SessionManager.getInstance().getCurrentUser();
		JSONObject result = new JSONObject();
		try {
			result.put("userID", user.getUserId());
			result.put("loginName", user.getLoginName());
			result.put("loginToken", user.getLoginToken());
			// The last user is stored only after all three puts succeed. A JSONException skips the
			// store, but the callback below still gets LOGIN_SUCCESS with whatever was put.
			new AccountStore(this).putString(SessionManager.lastUserKey, user.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With no callback registered the result is dropped, but the screen still closes.
		LoginResultCallback callback = IpayOpenidApi.getInstance().mLoginResultCallback;
		if (callback != null) {
			callback.onLoginResult(IpayOpenidApi.LOGIN_SUCCESS, result.toString());
		}
		finish();
	}

	/**
	 * 关闭按钮：已登录时进入游戏，未登录时通知调用者登录失败并关闭
	 */
	public void exitIfNotLogin() {
		if (SessionManager.getInstance().getCurrentUser() != null) {
			enterGame();
			return;
		}
		LoginResultCallback callback = IpayOpenidApi.getInstance().mLoginResultCallback;
		if (callback != null) {
			// The failure payload is always the empty object "{}".
			callback.onLoginResult(IpayOpenidApi.LOGIN_FAIL, new JSONObject().toString());
		}
		finish();
	}

	/** 清除当前用户和最近登录用户，需要重新登录 */
	protected void clearLoginInfo() {
		// Both the in-memory user and the stored last user are cleared, so neither this session
		// nor a later launch finds a user to log in with.
		SessionManager.getInstance().setCurrentUser(null);
		new AccountStore(this).store(SessionManager.lastUserKey, null);
	}
}
