/*
 * Screen that binds a mobile number to the current account: the user enters an 11-digit number,
 * requests a code, types the 6-digit code and submits, with both requests sent through
 * RequestManager and answered in BindPhoneHandler. The "isSettingEnter" extra adds account and
 * password rows and sends back to the settings screen; otherwise back and cancel call enterGame.
 * updateSubmitState gates submit on the phone, phoneNumber, verifyCode and requesting fields.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.device.AccountStore;
import app.device.ResourceUtil;
import app.device.StatsReporter;
import com.fentenix.openid.channel.SessionManager;
import com.fentenix.openid.channel.account.Account;
import com.fentenix.openid.channel.account.RequestManager;
import com.fentenix.openid.channel.response.BaseResponse;
import form.FormItemSpec;
import request.BindPhoneRequest;
import request.SendCodeRequest;
import ui.widget.InputCollectView;
import ui.widget.MessageDialog;
import ui.widget.PasswordInputView;
import ui.widget.UsernameInputView;

public class BindPhoneActivity extends OpenIdBaseActivity implements View.OnClickListener {
  private static String tag = BindPhoneActivity.class.getSimpleName();
  private LinearLayout inputLayout;

  /**
   * Bound to the looper of the thread constructing the activity, the main thread on Android, so
   * replies are handled where views may be touched.
   */
  private BindPhoneHandler handler = new BindPhoneHandler(Looper.myLooper());

  /**
   * 用户名密码模块
   */
  private UsernameInputView phoneInput;
  private EditText phoneEdit;
  private PasswordInputView passwordInput;
  private InputCollectView phoneRow;

  InputCollectView verifyRow;
  EditText passwordEdit;

  EditText phoneNumberEdit;


  TextView getVerifyCodeText;
  EditText verifyCodeEdit;

  Button submitButton;
  Account channelAccount;


  AccountStore helper;
  CountDownButtonTimer sendCodeTimer;

  private CheckBox notRemindCheckBox;
  /**
   * The three input strings start empty so the length checks in updateSubmitState work before any
   * text arrives.
   */
  String phone = "";
  String phoneNumber = "";
  String verifyCode = "";
  /**
   * Set once a code has been requested; submit stays disabled until then.
   */
  boolean requesting;
  private TextView cancelButton;
  private boolean fromSettings;

  private ImageView clearButton;

  final class BindPhoneHandler extends Handler {
    public BindPhoneHandler(Looper looper) {
      super(looper);
    }

    @Override
    public final void handleMessage(Message message) {

      // Every message must carry a BaseResponse in obj, because the header is read before arg1 is
      // examined.
      String errStr = ((BaseResponse) message.obj).getHead().errMsg;
      switch (message.arg1) {
        // arg1 33 only calls cancelAndReset on the countdown timer; requesting stays true.
        case 33:
          if (sendCodeTimer != null) {
            sendCodeTimer.cancelAndReset();
          }
          break;
        // arg1 20 writes the new number onto the session account and republishes it to
        // SessionManager before leaving through onBackPressed, so the next screen sees the bound
        // phone.
        case 20:
          StatsReporter.report("100034", null);
          Toast.makeText(context, ResourceUtil.getString(context, "ipay_openid_bind_success"),
              Toast.LENGTH_SHORT).show();
          Account account = channelAccount;
          account.setPhone(phoneNumber);
          SessionManager.getInstance().setCurrentUser(channelAccount);
          onBackPressed();
          break;
        // arg1 21 only records a statistic; the screen stays as it is.
        case 21:
          StatsReporter.report("100035", null);
          break;
        default:
          break;

      }
    }
  }

  /**
   * Submit is enabled only when the number has exactly 11 characters, the code exactly 6, a code
   * was requested and, in settings mode only, phone has at least 6. Example: from settings with a
   * 5-character phone, submit stays disabled; outside settings the same input enables it.
   */
  protected final void updateSubmitState() {
    if ((fromSettings ? (phone.length() >= 6) : true) && phoneNumber.length() == 11
        && verifyCode.length() == 6 && requesting)
      submitButton.setEnabled(true);
    else
      submitButton.setEnabled(false);
  }

  @Override
  public void onBackPressed() {
    // From settings, back reopens SettingCenterActivity and finishes this screen; otherwise it
    // calls enterGame, as cancel does.
    if (fromSettings) {
      startActivity(new Intent(this, SettingCenterActivity.class));
      finish();
      StatsReporter.report("100036", null);
    } else {
      enterGame();
    }
  }

  @Override
  public void onClick(View view) {
    if (view == getLeftButton()) {
      onBackPressed();
    }
    // 发送免费验证码
    else if (view == getVerifyCodeText) {
      SendCodeRequest request;
      // The countdown starts before the request is sent; a reply with arg1 33 resets it.
      if (sendCodeTimer != null)
        sendCodeTimer.start();
      // The code is requested for whatever is in phoneNumber, with the app id and the current
      // account's token.
      request = new SendCodeRequest(1, phoneNumber, SessionManager.appId, channelAccount.getToken());
      RequestManager.getInstance().send(this, request, handler);
      // Marking requesting and re-evaluating lets submit enable at once if the other fields
      // already qualify.
      requesting = true;
      updateSubmitState();
    }
    // clearButton
    else if (view == clearButton) {
      // The clear button's tag decides its role: 1 clears the code and hides the button, any other
      // value opens a help dialog; the tag must be an Integer for the unboxing to succeed.
      if (1 == (Integer) clearButton.getTag()) {
        verifyCodeEdit.setText("");
        clearButton.setVisibility(View.GONE);
      } else {
        MessageDialog dialog = new MessageDialog(BindPhoneActivity.this, ResourceUtil.getString(
            BindPhoneActivity.this, "ipay_openid_not_receive_verifycode"), ResourceUtil.getString(
            BindPhoneActivity.this, "ipay_openid_not_receive_verifycode_tip"));
        dialog.show();
      }
    }
    // 提交
    else if (view == submitButton) {
      StatsReporter.report("100033", null);
      // The value in phone is passed through RequestManager.encrypt before sending, alongside the
      // account token, the number and the code; the reply is delivered to BindPhoneHandler.
      BindPhoneRequest request =
          new BindPhoneRequest(1, channelAccount.getToken(), RequestManager.encrypt(phone),
              phoneNumber, verifyCode);

      RequestManager.getInstance().send(this, request, handler);
    } else if (view == cancelButton) {
      enterGame();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleText(ResourceUtil.getString(this, "ipay_openid_bind_phone"));
    // This extra decides the layout and the back behaviour; it defaults to false.
    fromSettings = getIntent().getBooleanExtra("isSettingEnter", false);
    if (fromSettings) {
      setRightButtonVisibility(View.GONE);
      getLeftButton().setVisibility(View.VISIBLE);
      getLeftButton().setOnClickListener(this);
    } else {
      setRightButtonVisibility(View.VISIBLE);
    }
    LayoutInflater inflater = LayoutInflater.from(this);
    LinearLayout layout =
        (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(this,
            "ipay_openid_activity_layout_bindphone"), contentLayout);
    inputLayout = (LinearLayout) layout.findViewById(ResourceUtil.getId(this, "input_layout"));

    LinearLayout cancelNoticeLayout =
        (LinearLayout) layout.findViewById(ResourceUtil.getId(this, "cancel_bind_notice_layout"));
    // Read before the settings rows are built, because the account row is prefilled from it; a
    // null user gives an empty row.
    channelAccount = SessionManager.getInstance().getCurrentUser();

    // In settings mode the cancel notice and notify message are hidden, and the account and
    // password rows are added above the phone row.
    if (fromSettings) {
      cancelNoticeLayout.setVisibility(View.GONE);
      layout.findViewById(ResourceUtil.getId(this, "notify_message_textview")).setVisibility(
          View.GONE);
    }
    if (fromSettings) {
      phoneInput = new UsernameInputView(this, false, null);
      phoneInput.getTitleView().setText(ResourceUtil.getString(this, "ipay_openid_login_username"));

      phoneInput.getTitleView().setCompoundDrawables(null, null, null, null);
      phoneEdit = phoneInput.getEditText();

      phoneEdit.setText(channelAccount == null ? "" : channelAccount.getAccount());

      inputLayout.addView(phoneInput, new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    if (fromSettings) {
      passwordInput = new PasswordInputView(this, new BindPhoneInputListener(this));

      passwordInput.getTitleView().setText(ResourceUtil.getString(this, "ipay_openid_login_password"));

      passwordInput.getTitleView().setCompoundDrawables(null, null, null, null);
      passwordEdit = passwordInput.getEditText();
      // Focus goes to the password, since the account row is already filled in.
      passwordEdit.requestFocus();
      inputLayout.addView(passwordInput, new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    FormItemSpec phoneConfig = new FormItemSpec();
    phoneConfig.setButtonText(ResourceUtil.getString(this, "ipay_openid_get_verifycode"));
    phoneConfig.markRequired();
    phoneConfig.setHint(ResourceUtil.getString(this, "ipay_openid_phone_edit_hint"));
    phoneConfig.setLabel(ResourceUtil.getString(this, "ipay_openid_phone"));
    phoneRow = new InputCollectView(this, phoneConfig, new BindPhoneCodeListener(this));
    phoneNumberEdit = phoneRow.getEditText();

    // Caps the number at 11 digits, the exact length updateSubmitState requires.
    phoneNumberEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
    phoneNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

    getVerifyCodeText = phoneRow.getHelpText();

    getVerifyCodeText.setEnabled(false);
    getVerifyCodeText.setOnClickListener(this);

    inputLayout.addView(phoneRow, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


    FormItemSpec verifyConfig = new FormItemSpec();
    verifyConfig.setHint(ResourceUtil.getString(this, "ipay_openid_verify_edit_hint"));
    verifyConfig.setLabel(ResourceUtil.getString(this, "ipay_openid_verifycode"));
    verifyConfig.markOptional();
    verifyRow = new InputCollectView(this, verifyConfig, new BindPhoneTextListener(this));

    verifyCodeEdit = verifyRow.getEditText();

    verifyCodeEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
    verifyCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

    clearButton = verifyRow.getClearButton();
    clearButton.setOnClickListener(this);

    inputLayout.addView(verifyRow, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    submitButton = (Button) layout.findViewById(ResourceUtil.getId(this, "submit_btn"));
    submitButton.setOnClickListener(this);

    cancelButton = (TextView) layout.findViewById(ResourceUtil.getId(this, "cancel_bind_btn"));
    cancelButton.setOnClickListener(this);
    notRemindCheckBox =
        (CheckBox) layout.findViewById(ResourceUtil.getId(this, "not_remind_checkbox"));
    helper = new AccountStore(this);
    notRemindCheckBox.setOnCheckedChangeListener(new BindPhoneCheckedListener(this));
    // Built last, once getVerifyCodeText exists; onClick and the handler check it for null.
    sendCodeTimer =
        new CountDownButtonTimer(defaultTimeoutMillis, getVerifyCodeText);
  }
}
