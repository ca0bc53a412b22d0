/*
 * Registration screen. handleInputChanged enables submit only for long enough input. Submit sends
 * a LoginRequest through RequestManager with the password passed through RequestManager.encrypt.
 * RegisterHandler receives the reply: on arg1 16 it saves the current user and calls enterGame,
 * which reports success and closes. Back returns to LoginActivity instead of only closing this
 * screen.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.ResourceUtil;
import request.LoginRequest;
import ui.widget.PasswordInputView;
import ui.widget.UsernameInputView;

import com.fentenix.openid.channel.SessionManager;
import com.fentenix.openid.channel.account.RequestManager;

/**
 * 注册新帐号：帐号和密码，注册成功即登录并进入游戏
 */
public class RegisterActivity extends OpenIdBaseActivity implements View.OnClickListener {
	private EditText accountEdit;
	private EditText passwordEdit;
	private Button submitButton;
	/**
	 * Myooper.myLooper() is taken while the activity is constructed, which happens on the main
	 * thread, so handleMessage runs on the UI thread where it may touch views.
	 */
	private RegisterHandler handler = new RegisterHandler(Looper.myLooper());

	final class RegisterHandler extends Handler {
		public RegisterHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message message) {
			// 16 注册并登录成功，17 失败（提示已由RequestManager显示）
			if (message.arg1 == 16) {
				// The current user is persisted before enterGame reads it again and reports it.
				SessionManager.getInstance().saveUser(SessionManager.getInstance().getCurrentUser());
				enterGame();
			}
		}
	}

	/** 帐号至少4位、密码至少6位时可提交 */
	static void handleInputChanged(RegisterActivity activity) {
		// trim followed by removing every space means inner spaces do not count: "ab c" becomes
		// "abc", length 3, which leaves submit disabled.
		String name = activity.accountEdit.getText().toString().trim().replace(" ", "");
		String password = activity.passwordEdit.getText().toString().trim().replace(" ", "");
		// Example: name "abcd" (4) with password "12345" (5) stays disabled; one more password
		// character enables it.
		activity.submitButton.setEnabled(name.length() >= 4 && password.length() >= 6);
	}

	@Override
	public void onBackPressed() {
		// The login screen is started and this one finished, so back never returns to whatever was
		// below registration.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public void onClick(View view) {
		// The back arrow and the submit button share this listener and are told apart by identity.
		if (view == getLeftButton()) {
			onBackPressed();
		} else if (view == submitButton) {
			// The same normalization as handleInputChanged, so the value sent is the value that
			// passed the length check.
			String name = accountEdit.getText().toString().trim().replace(" ", "");
			String password = passwordEdit.getText().toString().trim().replace(" ", "");
			// Only the password goes through encrypt; the name is sent as typed, minus spaces.
			LoginRequest request = new LoginRequest(3, SessionManager.appId, name,
					RequestManager.encrypt(password));
			// The reply comes back through handler, so the result is handled on the UI thread.
			RequestManager.getInstance().send(this, request, handler);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The close button is hidden and the back arrow is shown, so on this screen the only exits
		// are back and a successful registration.
		setRightButtonVisibility(View.GONE);
		setTitleText(ResourceUtil.getString(this, "ipay_openid_register"));
		getLeftButton().setVisibility(View.VISIBLE);
		getLeftButton().setOnClickListener(this);

		// inflate with a non-null root attaches the layout to contentLayout and returns
		// contentLayout, so later lookups search that container.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				ResourceUtil.getLayout(this, "ipay_openid_activity_layout_common"), contentLayout);
		LinearLayout inputLayout = (LinearLayout) layout.findViewById(ResourceUtil.getId(this, "login_input_layout"));
		submitButton = (Button) layout.findViewById(ResourceUtil.getId(this, "submit_btn"));
		submitButton.setText(ResourceUtil.getString(this, "ipay_openid_register_submit"));
		submitButton.setOnClickListener(this);

		// Both input widgets are built in code and added full width into login_input_layout:
		// account first, then password.
		UsernameInputView accountInput = new UsernameInputView(this, new RegisterCallbackListener(this));
		accountEdit = accountInput.getEditText();
		inputLayout.addView(accountInput, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		PasswordInputView passwordInput = new PasswordInputView(this, new RegisterRetryListener(this));
		passwordEdit = passwordInput.getEditText();
		inputLayout.addView(passwordInput, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// 注册即同意用户协议，协议名可点击打开协议页面
		TextView tip = (TextView) layout.findViewById(ResourceUtil.getId(this, "tip_layout"));
		tip.setText(ResourceUtil.getString(this, "ipay_openid_register_agreement"));
		// The 《》 brackets are part of the span, so tapping them also opens the agreement.
		String title = "《" + ResourceUtil.getString(this, "ipay_openid_user_agreenment_title") + "》";
		SpannableString link = new SpannableString(title);
		link.setSpan(new RegisterAgreementSpan(this), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tip.append(link);
		// Without LinkMovementMethod the TextView does not pass taps to the clickable span.
		tip.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
