/*
 * Screen shown after one-click registration. onCreate reads the Account from the "curUser" extra,
 * so starting it without that extra fails, and shows the login name and the server-made plain
 * password in two rows. Confirming encrypts the password, marks it remembered, makes the account
 * current and saved, then enters the game. Going back returns to LoginActivity.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.ResourceUtil;
import ui.widget.UsernameInputView;

import com.fentenix.openid.channel.SessionManager;
import com.fentenix.openid.channel.account.Account;
import com.fentenix.openid.channel.account.RequestManager;

/**
 * 一键注册的结果：显示服务端生成的帐号和密码（extra "curUser"），确认后以该帐号进入游戏
 */
public class OneRegisterActivity extends OpenIdBaseActivity implements View.OnClickListener {
	private Account curUser;
	private Button submitButton;

	@Override
	public void onBackPressed() {
		// Back reopens the login screen and finishes this one, so it does not stay on the back
		// stack.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public void onClick(View view) {
		if (view == getLeftButton()) {
			onBackPressed();
		} else if (view == submitButton) {
			// 保存的密码和登录时一样是加密后的，登录界面可以记住并自动填写
			curUser.setPassword(RequestManager.encrypt(curUser.getPassword()));
			curUser.setRememberPassword(true);
			// The same object is made current and saved, so both hold the encrypted password.
			SessionManager.getInstance().setCurrentUser(curUser);
			SessionManager.getInstance().saveUser(curUser);
			enterGame();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(View.GONE);
		setTitleText(ResourceUtil.getString(this, "ipay_openid_oneclick_register"));
		getLeftButton().setVisibility(View.VISIBLE);
		getLeftButton().setOnClickListener(this);
		curUser = (Account) getIntent().getSerializableExtra("curUser");

		// With a root given, inflate attaches the layout to contentLayout and returns
		// contentLayout, so later lookups search that container.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				ResourceUtil.getLayout(this, "ipay_openid_activity_layout_common"), contentLayout);
		LinearLayout inputLayout = (LinearLayout) layout.findViewById(ResourceUtil.getId(this, "login_input_layout"));

		UsernameInputView accountRow = new UsernameInputView(this, false, null);
		accountRow.getEditText().setText(curUser.getLoginName());
		inputLayout.addView(accountRow, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		UsernameInputView passwordRow = new UsernameInputView(this, false, null);
		passwordRow.getTitleView().setText(ResourceUtil.getString(this, "ipay_openid_login_password"));
		// curUser still holds the plain password here, because it is only encrypted on submit.
		passwordRow.getEditText().setText(curUser.getPassword());
		inputLayout.addView(passwordRow, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		submitButton = (Button) layout.findViewById(ResourceUtil.getId(this, "submit_btn"));
		submitButton.setText(ResourceUtil.getString(this, "ipay_openid_enter_game"));
		submitButton.setEnabled(true);
		submitButton.setOnClickListener(this);

		TextView tip = (TextView) layout.findViewById(ResourceUtil.getId(this, "tip_layout"));
		tip.setText(ResourceUtil.getString(this, "ipay_openid_oneclick_tip"));
		String title = "《" + ResourceUtil.getString(this, "ipay_openid_user_agreenment_title") + "》";
		SpannableString link = new SpannableString(title);
		// The span covers the whole bracketed title; setMovementMethod below is what lets the
		// TextView pass clicks to it.
		link.setSpan(new OneRegisterAgreementSpan(this), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tip.append(link);
		tip.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
