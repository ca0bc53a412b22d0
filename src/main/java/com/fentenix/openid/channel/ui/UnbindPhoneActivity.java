/*
 * Lets the current user remove the phone bound to their account. onCreate builds a read-only row
 * showing the masked phone, a six-digit code row with a get-code button, and an unbind button.
 * Tapping get-code starts the countdown, sends a SendCodeRequest for the account phone and sets
 * codeRequested; UnbindPhoneInputListener then enables the button once six characters are typed.
 * Tapping unbind sends a VerifyCodeRequest with the account type, phone and code. Both requests go
 * through RequestManager with UnbindResultHandler, which acts on msg.arg1, and back reopens
 * SettingCenterActivity and finishes.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.device.AccountStore;
import app.device.ResourceUtil;
import app.device.StatsReporter;
import form.FormItemSpec;
import request.SendCodeRequest;
import request.VerifyCodeRequest;
import ui.widget.InputCollectView;
import com.fentenix.openid.channel.SessionManager;
import com.fentenix.openid.channel.account.Account;
import com.fentenix.openid.channel.account.RequestManager;
import com.fentenix.openid.channel.response.BaseResponse;

public class UnbindPhoneActivity extends OpenIdBaseActivity implements
		View.OnClickListener {
	private static String TAG = UnbindPhoneActivity.class.getSimpleName();
	/**
	 * Package-visible, together with codeEditText, code and codeRequested, so
	 * UnbindPhoneInputListener can read the code and toggle this button.
	 */
	Button submitButton;
	private TextView getCodeButton;
	private InputCollectView phoneInput;
	private InputCollectView codeInput;
	private EditText phoneEditText;
	private FormItemSpec codeField;
	EditText codeEditText;

	/**
	 * 输入框
	 */
	private LinearLayout inputContainer;
	String code;
	private Account accountInfo;
	/**
	 * Counts down on the get-code button. It is started when a code is requested and reset by the
	 * handler when sending fails.
	 */
	private CountDownButtonTimer countdown;
	boolean codeRequested;
	/**
	 * Bound to the looper of the thread that creates the activity, so request results are handled
	 * there and may touch views.
	 */
	private UnbindResultHandler handler = new UnbindResultHandler(
			Looper.myLooper());

	final class UnbindResultHandler extends Handler {

		public UnbindResultHandler(Looper loop) {
			super(loop);
		}

		@Override
		public final void handleMessage(Message msg) {
			// Every message must carry a BaseResponse with a head in obj, because the error text
			// is read before arg1 is checked. Any other arg1 value is ignored.
			BaseResponse resp = (BaseResponse) msg.obj;
			String errorMsg = resp.getHead().errMsg;
			switch (msg.arg1) {
			case 33:
				// 验证码发送失败
				if (countdown != null) {
					countdown.cancelAndReset();
				}
				break;
			case 22:
				// 解绑成功
				StatsReporter.report("100039", null);// 统计
				Toast.makeText(
						context,
						ResourceUtil.getString(context,
								"ipay_openid_unbind_success"),
						Toast.LENGTH_SHORT).show();
				AccountStore store = new AccountStore(context);
				// Clears the phone on the current account object before reopening settings.
				accountInfo.setPhone(null);
				Intent intent = new Intent(context,
						SettingCenterActivity.class);
				context.startActivity(intent);
				finish();
				break;
			case 23:
				// 解绑失败
				StatsReporter.report("100040", null);// 统计
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRightButtonVisibility(View.GONE);
		this.setTitleText(ResourceUtil.getString(this,
				"ipay_openid_unbind_phone"));
		this.getLeftButton().setVisibility(View.VISIBLE);
		this.getLeftButton().setOnClickListener(this);
		LinearLayout baseView = (LinearLayout) LayoutInflater.from(this).inflate(
				ResourceUtil.getLayout(this,
						"ipay_openid_activity_layout_common"), contentLayout);
		inputContainer = (LinearLayout) baseView.findViewById(ResourceUtil
				.getId(this, "login_input_layout"));
        // The current user must exist here, since its phone and type are read below without a null
        // check.
        accountInfo = SessionManager.getInstance().getCurrentUser();
		// 第一个输入框

		FormItemSpec mobile = new FormItemSpec();
		// The phone row is read-only and only shows the masked number.
		mobile.setEditable(false);
		mobile.setLabel(ResourceUtil.getString(this, "ipay_openid_phone"));
		phoneInput = new InputCollectView(this, mobile, null);
		phoneEditText = phoneInput.getEditText();
		phoneEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		String phone = accountInfo.getPhone();
		if (phone == null) {
			phone = "";
		} else {
			// Masks the fourth to seventh characters. In "13812345678" the text at index 3 to 7 is
			// "1234", giving four stars and "138****5678"; the stored number needs at least seven
			// characters.
			int start = phone.substring(3, 7).length();
			String str = new String();
			for (int i = 0; i < start; i++) {
				str = str + "*";
			}
			phone = phone.replace(phone.substring(3, 7), str);
		}
		phoneEditText.setText(phone);
		inputContainer.addView(phoneInput, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// 验证码
		codeField = new FormItemSpec();
		codeField.setLabel(ResourceUtil.getString(this,
				"ipay_openid_verifycode"));
		codeField.setHint(ResourceUtil.getString(this,
				"ipay_openid_verifycode_input_hint"));
		codeField.markRequired();
		codeField.setButtonText(ResourceUtil.getString(this,
				"ipay_openid_get_verifycode"));
		codeInput = new InputCollectView(this, codeField,new UnbindPhoneInputListener(this));
		getCodeButton = codeInput.getHelpText();
		getCodeButton.setOnClickListener(this);
		codeEditText = codeInput.getEditText();
		// Limits the code to six characters, the exact length UnbindPhoneInputListener requires
		// before enabling submit.
		codeEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputContainer.addView(codeInput, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		submitButton = (Button) baseView.findViewById(ResourceUtil.getId(this,
				"submit_btn"));
		submitButton.setText(ResourceUtil.getText(this,
				"ipay_openid_unbind"));
		submitButton.setOnClickListener(this);
		baseView.findViewById(
				ResourceUtil.getId(this, "tip_layout")).setVisibility(View.GONE);
		// The timer drives the get-code button for the inherited default timeout.
		countdown = new CountDownButtonTimer(defaultTimeoutMillis,
				getCodeButton);
	}

	@Override
	public void onBackPressed() {
		// Back always reopens settings, because the settings screen was finished when this one
		// opened.
		Intent intent = new Intent(this, SettingCenterActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			StatsReporter.report("100038", null);
			// Sends the real phone from the account, not the masked text shown, along with the
			// code kept current by the input listener.
			int type = accountInfo.getType();
			String mobile = accountInfo.getPhone();
			VerifyCodeRequest request = new VerifyCodeRequest(type, mobile,
					code);
			RequestManager.getInstance().send(this, request, handler);
		} else if (v == getCodeButton) {
			// The countdown starts before the request goes out; a send failure resets it through
			// the handler.
			if (countdown != null) {
				countdown.start();
			}
			SendCodeRequest request = new SendCodeRequest(2,
					accountInfo.getPhone(), SessionManager.appId,
					accountInfo.getType());
			RequestManager.getInstance().send(this, request, handler);
			// Records that a code was asked for, the second condition the input listener needs
			// before enabling submit.
			codeRequested = true;
		} else if (v.getId() == ResourceUtil.getId(this, "iv_left_button_back")) {
			onBackPressed();
		}
	}
}
