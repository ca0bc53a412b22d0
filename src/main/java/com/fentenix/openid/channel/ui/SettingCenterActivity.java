/*
 * Account settings screen. onCreate takes the current user once, shows the login name and the
 * masked phone, and wires four buttons to onClick. Each navigation button starts the next screen
 * and finishes this one. The bind button opens BindPhoneActivity when no phone is set; otherwise
 * it asks for confirmation through a MessageDialog whose answer goes to
 * SettingCenterUnbindCallback. Without a logged-in user the screen shows a toast and closes before
 * building any content.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.device.ResourceUtil;
import ui.widget.MessageDialog;

import com.fentenix.openid.channel.SessionManager;
import com.fentenix.openid.channel.account.Account;

/**
 * 帐号管理：当前帐号和绑定的手机，绑定或解除绑定手机、修改密码、修改用户名，客服电话
 */
public class SettingCenterActivity extends OpenIdBaseActivity implements View.OnClickListener {
	/**
	 * A snapshot taken in onCreate. onClick decides between bind and unbind from this object, not
	 * from a fresh lookup.
	 */
	private Account account;
	private Button bindButton;
	private Button modifyPasswordButton;
	private Button modifyUserNameButton;

	@Override
	public void onClick(View view) {
		if (view == getLeftButton()) {
			finish();
		} else if (view == bindButton) {
			// An empty or null phone means unbound, so the button starts the bind flow; otherwise
			// it asks to unbind.
			if (TextUtils.isEmpty(account.getPhone())) {
				Intent intent = new Intent(this, BindPhoneActivity.class);
				// Passes isSettingEnter=true to the next screen, the same extra the password
				// screen receives below.
				intent.putExtra("isSettingEnter", true);
				startActivity(intent);
				// This screen finishes after starting the next one, so it is only rebuilt with
				// fresh account data if it is opened again.
				finish();
			} else {
				// The dialog buttons are cancel and confirm; the choice is handled by
				// SettingCenterUnbindCallback.
				new MessageDialog(this, ResourceUtil.getString(this, "ipay_openid_unbind_phone"),
						ResourceUtil.getString(this, "ipay_openid_unbind_notice"),
						ResourceUtil.getString(this, "ipay_openid_cancel"),
						ResourceUtil.getString(this, "ipay_openid_certain"),
						new SettingCenterUnbindCallback(this)).show();
			}
		} else if (view == modifyPasswordButton) {
			Intent intent = new Intent(this, ModifyPasswordActivity.class);
			intent.putExtra("isSettingEnter", true);
			startActivity(intent);
			finish();
		} else if (view == modifyUserNameButton) {
			startActivity(new Intent(this, ModifyUserNameActivity.class));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(View.GONE);
		setTitleText(ResourceUtil.getString(this, "ipay_openid_setting_center"));
		getLeftButton().setVisibility(View.VISIBLE);
		getLeftButton().setOnClickListener(this);
		account = SessionManager.getInstance().getCurrentUser();
		// Without a user there is nothing to show. The return skips inflation, so the button
		// fields stay null and only the back arrow has a listener.
		if (account == null) {
			Toast.makeText(this, ResourceUtil.getString(this, "ipay_openid_login_notice"), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// As in the other screens, inflating with a root returns contentLayout itself.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				ResourceUtil.getLayout(this, "ipay_openid_activity_layout_setting"), contentLayout);
		((TextView) layout.findViewById(ResourceUtil.getId(this, "account_textview"))).setText(
				ResourceUtil.getString(this, "ipay_openid_login_username") + "  " + account.getLoginName());
		String phone = account.getPhone();
		bindButton = (Button) layout.findViewById(ResourceUtil.getId(this, "bind_phone_btn"));
		if (TextUtils.isEmpty(phone)) {
			// When unbound, the phone line shows the unbound label instead of a number, and the
			// button offers binding.
			phone = ResourceUtil.getString(this, "ipay_openid_phone_unbound");
			bindButton.setText(ResourceUtil.getString(this, "ipay_openid_bind_phone"));
		} else {
			// 13812345678 显示为 138****5678
			phone = phone.substring(0, 3) + "****" + phone.substring(7);
			bindButton.setText(ResourceUtil.getString(this, "ipay_openid_unbind_phone"));
		}
		((TextView) layout.findViewById(ResourceUtil.getId(this, "phone_textview"))).setText(
				ResourceUtil.getString(this, "ipay_openid_phone") + "  " + phone);
		bindButton.setOnClickListener(this);
		modifyPasswordButton = (Button) layout.findViewById(ResourceUtil.getId(this, "modify_password_btn"));
		modifyPasswordButton.setOnClickListener(this);
		modifyUserNameButton = (Button) layout.findViewById(ResourceUtil.getId(this, "modify_username_btn"));
		modifyUserNameButton.setOnClickListener(this);

		// One string serves both as the link text and as the number handed to
		// SettingCenterPhoneSpan.
		String serverPhone = ResourceUtil.getString(this, "ipay_openid_server_phone_number");
		SpannableString link = new SpannableString(serverPhone);
		link.setSpan(new SettingCenterPhoneSpan(this, serverPhone), 0, serverPhone.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView service = (TextView) layout.findViewById(ResourceUtil.getId(this, "service_phone_textview"));
		// The link is appended after the view's own text, and LinkMovementMethod lets the span
		// receive taps.
		service.append(link);
		service.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
