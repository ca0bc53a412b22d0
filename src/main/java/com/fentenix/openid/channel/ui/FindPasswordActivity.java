/*
 * Screen that resets a password by SMS code. The account comes from the "account" intent extra;
 * the user requests a code with a SendCodeRequest, enters the 6-digit code and submits a
 * ResetPasswordRequest, both sent through RequestManager with FindPasswordHandler. Replies show
 * the masked bound number, reset the countdown on failure, or open ModifyPasswordActivity with the
 * user id. Back always returns to LoginActivity.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.device.ResourceUtil;
import app.device.StatsReporter;
import com.fentenix.openid.channel.SessionManager;
import com.fentenix.openid.channel.account.RequestManager;
import com.fentenix.openid.channel.response.SmsCodeResponse;
import form.FormItemSpec;
import request.ResetPasswordRequest;
import request.SendCodeRequest;
import ui.widget.InputCollectView;
import ui.widget.MessageDialog;
import ui.widget.UsernameInputView;

public class FindPasswordActivity extends OpenIdBaseActivity implements View.OnClickListener {
  private static String tag = FindPasswordActivity.class.getSimpleName();
  private LinearLayout inputLayout;

  /**
   * Created on the looper of the constructing thread, where request replies are handled.
   */
  private FindPasswordHandler handler = new FindPasswordHandler(Looper.myLooper());

  /**
   * 用户名
   */
  UsernameInputView phoneInput;
  EditText phoneEdit;
  private InputCollectView verifyRow;
  private FormItemSpec verifyConfig;
  EditText verifyCodeEdit;
  TextView sendCodeButton;
  Button submitButton;
  String account;
  private boolean sending = false;
  CountDownButtonTimer sendCodeTimer;
  /**
   * True from a code request until a reply with arg1 33 clears it.
   */
  boolean codeSent;

  final class FindPasswordHandler extends Handler {
    public FindPasswordHandler(Looper looper) {
      super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
      Object submitResult = message.obj;

      switch (message.arg1) {
        // arg1 32 shows the bound number with characters 3 to 6 masked, so "13812345678" becomes
        // "138****5678"; a null mobile shows only the label. A non-null mobile needs at least 7
        // characters or substring throws.
        case 32:
          SmsCodeResponse smsCodeResponse = (SmsCodeResponse) submitResult;
          String mobile = smsCodeResponse.getMobile();
          if (mobile == null) {
            mobile = "";
          } else {
            mobile = mobile.replace(mobile.substring(3, 7), "****");
          }
          phoneInput.setTipText(ResourceUtil.getString(FindPasswordActivity.this,
              "ipay_openid_has_bind_phone") + mobile);

          break;
        case 33:
          smsCodeResponse = (SmsCodeResponse) submitResult;

          String errStr = smsCodeResponse.getHead().errMsg;
          // arg2 214 additionally opens the dialog with the service phone number; for any arg1 33
          // reply the countdown is reset and codeSent cleared.
          if (message.arg2 == 214)
            showServerPhoneDialog(errStr);
          if (sendCodeTimer != null)
            sendCodeTimer.cancelAndReset();
          codeSent = false;

          break;
        // arg1 34 moves to ModifyPasswordActivity, passing arg2 as the "UserID" extra, and
        // finishes this screen.
        case 34:
          Toast.makeText(context,
              ResourceUtil.getString(context, "ipay_openid_set_new_password"), Toast.LENGTH_SHORT)
              .show();
          Intent intent = new Intent(context, ModifyPasswordActivity.class);
          intent.putExtra("UserID", message.arg2);

          context.startActivity(intent);

          finish();
          break;
        default:
          break;
      }



    }

  }

  /**
   * Shows msg with the service phone number appended as a span over its full length;
   * LinkMovementMethod is what routes taps in the text to that span, and the transparent highlight
   * hides the tap colour.
   */
  public final void showServerPhoneDialog(final String msg) {
    MessageDialog dialog = new MessageDialog(context, null, msg);
    String serverPhone = ResourceUtil.getString(context, "ipay_openid_server_phone_number");
    SpannableString phoneSpannable = new SpannableString(serverPhone);
    phoneSpannable.setSpan(new FindPasswordPhoneSpan(this, serverPhone), 0, serverPhone.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    dialog.getDetailView().setHighlightColor(Color.TRANSPARENT);
    dialog.getDetailView().append(phoneSpannable);
    dialog.getDetailView().setMovementMethod(LinkMovementMethod.getInstance());
    dialog.show();
  }

  /**
   * Stopping and dropping the timer here keeps it from ticking after the screen closes; later
   * clicks or replies see null and skip it.
   */
  @Override
  public void finish() {
    super.finish();
    if (sendCodeTimer != null) {
      sendCodeTimer.cancel();
      sendCodeTimer = null;
    }
  }

  @Override
  public void onBackPressed() {
    // Back always reopens the login screen rather than returning to the caller.
    startActivity(new Intent(this, LoginActivity.class));
    finish();
  }

  @Override
  public void onClick(View view) {
    // 提交
    if (view == submitButton) {
      StatsReporter.report("100044", null);
      // Uses the account field, not the text in phoneEdit, with the typed code and the app id.
      ResetPasswordRequest resetPasswordRequest =
          new ResetPasswordRequest(account, verifyCodeEdit.getText().toString(),
              SessionManager.appId);
      RequestManager.getInstance().send(this, resetPasswordRequest, handler);

    } else if (view == sendCodeButton) {
      StatsReporter.report("100043", null);
      // The countdown starts only if the timer still exists; the request is sent either way.
      if (sendCodeTimer != null) {
        sendCodeTimer.start();
        sending = true;
      }
      SendCodeRequest request = new SendCodeRequest(account, SessionManager.appId);
      RequestManager.getInstance().send(this, request, handler);
      // Cleared again by an arg1 33 reply in the handler.
      codeSent = true;
    } else if (view.getId() == ResourceUtil.getId(this, "iv_left_button_back")) {
      StatsReporter.report("100042", null);
      onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // No right button; the left back arrow reports a statistic and goes through onBackPressed.
    setRightButtonVisibility(View.GONE);
    setTitleText(ResourceUtil.getString(this, "ipay_openid_find_password"));

    getLeftButton().setVisibility(View.VISIBLE);
    getLeftButton().setOnClickListener(this);

    LayoutInflater inflater = LayoutInflater.from(this);
    LinearLayout layout =
        (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(this,
            "ipay_openid_activity_layout_common"), contentLayout);
    inputLayout = (LinearLayout) layout.findViewById(ResourceUtil.getId(this, "login_input_layout"));

    phoneInput = new UsernameInputView(this, new FindPasswordAccountListener(this));

    phoneInput.getTitleView().setText(ResourceUtil.getString(this, "ipay_openid_login_username"));

    phoneInput.getTitleView().setCompoundDrawables(null, null, null, null);

    phoneEdit = phoneInput.getEditText();
    inputLayout.addView(phoneInput, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    verifyConfig = new FormItemSpec();
    verifyConfig.setLabel(ResourceUtil.getString(this, "ipay_openid_verifycode"));

    verifyConfig.setHint(ResourceUtil.getString(this, "ipay_openid_verifycode_input_hint"));

    verifyConfig.markRequired();
    verifyConfig.setButtonText(ResourceUtil.getString(this, "ipay_openid_get_verifycode"));

    verifyRow = new InputCollectView(this, verifyConfig, new FindPasswordInputListener(this));


    sendCodeButton = verifyRow.getHelpText();
    sendCodeButton.setVisibility(View.VISIBLE);
    sendCodeButton.setText(ResourceUtil.getString(this, "ipay_openid_get_verifycode"));
    sendCodeButton.setOnClickListener(this);
    verifyCodeEdit = verifyRow.getEditText();
    // Limits the code to 6 digits and a numeric keyboard.
    verifyCodeEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
    verifyCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

    inputLayout.addView(verifyRow, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    submitButton = (Button) layout.findViewById(ResourceUtil.getId(this, "submit_btn"));
    submitButton.setOnClickListener(this);
    submitButton.setText(ResourceUtil.getString(this, "ipay_openid_submit_verifycode"));
    layout.findViewById(ResourceUtil.getId(this, "tip_layout")).setVisibility(View.GONE);
    // The account comes only from the launching intent and prefills the username row; a null extra
    // shows an empty row.
    account = getIntent().getStringExtra("account");

    phoneEdit.setText(account == null ? "" : account);

    // Created last, once sendCodeButton exists; finish cancels and clears it.
    sendCodeTimer = new CountDownButtonTimer(defaultTimeoutMillis, sendCodeButton);
  }

}
