/*
 * Lets the user set a new password in one of two modes chosen by the "isSettingEnter" extra. From
 * settings, it shows the login name and old password and sends a ModifyPasswordRequest. Otherwise
 * it shows only the new and confirm boxes and sends an UpdatePasswordRequest for the "UserID"
 * extra. Replies reach ModifyPasswordHandler, which on success returns to LoginActivity through
 * gotoLogin. The fields oldPassword, newPassword and confirmPassword are read by both
 * updateSubmitState and onClick.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.device.ResourceUtil;
import app.device.StatsReporter;
import request.ModifyPasswordRequest;
import request.UpdatePasswordRequest;
import ui.widget.PasswordInputView;
import ui.widget.UsernameInputView;

import com.fentenix.openid.channel.SessionManager;
import com.fentenix.openid.channel.account.Account;
import com.fentenix.openid.channel.account.RequestManager;
import com.fentenix.openid.channel.response.BaseResponse;
import com.fentenix.openid.channel.web.ParamItem;

import java.util.List;

public class ModifyPasswordActivity extends OpenIdBaseActivity
  implements View.OnClickListener
{
  private static String tag = ModifyPasswordActivity.class.getSimpleName();
  private LinearLayout inputLayout;
  private UsernameInputView accountInput;
  private EditText accountEdit;
  private PasswordInputView passwordInput;
  EditText passwordEdit;
  private PasswordInputView newPasswordInput;
  EditText newPasswordEdit;
  private PasswordInputView confirmInput;
  EditText confirmEdit;
  private Button submitButton;
  private Account currentAccount;
  /**
   * Set once in onCreate from the "isSettingEnter" extra, defaulting to false. It decides which
   * inputs exist, which request is sent and where back leads.
   */
  private boolean fromSettings;
  String oldPassword = "";
  String newPassword = "";
  String confirmPassword = "";
  private ModifyPasswordHandler handler = new ModifyPasswordHandler(Looper.myLooper());

  /**
   * Opens LoginActivity, closes this screen, then calls the base class's clearLoginInfo.
   */
  public final void gotoLogin() {
    Intent localIntent = new Intent(this.context, LoginActivity.class);
    this.context.startActivity(localIntent);
    finish();
    clearLoginInfo();
  }

  /**
   * The old password length counts only in settings mode; the new and confirm passwords always
   * need at least 6 characters. Outside settings, "123456" in both boxes enables submit. In
   * settings mode, the same pair with a 5-character old password does not.
   */
  protected final void updateSubmitState() {
    if (((!this.fromSettings) || ((this.fromSettings) && (this.oldPassword.length() >= 6))) && (this.newPassword.length() >= 6) && (this.confirmPassword.length() >= 6))
      this.submitButton.setEnabled(true);
    else
      this.submitButton.setEnabled(false);
  }

  @Override
  public void onBackPressed()
  {
    Class localClass;
    // Back returns to the screen this one serves: settings, with a stats report, or login.
    if (this.fromSettings) {
      localClass = SettingCenterActivity.class;
      StatsReporter.report("100031", null);
    }
    else {
      localClass = LoginActivity.class;
    }
    Intent localIntent = new Intent(this, localClass);
    startActivity(localIntent);
    finish();
  }

  @Override
  public void onClick(View paramView) {
    if (paramView == getLeftButton()) {
      onBackPressed();
    } else if (paramView == this.submitButton) {
      // The checks run in order. A confirm mismatch clears only the confirm box. A new password
      // equal to the old one then clears both new boxes. Only input that passes both checks is
      // sent.
      if (!this.confirmPassword.equals(this.newPassword)) {
        Toast.makeText(this, ResourceUtil.getString(this, "ipay_openid_certain_password_error"), Toast.LENGTH_SHORT).show();
        this.confirmEdit.setText("");
      }
      else if (this.newPassword.equals(this.oldPassword)) {
        Toast.makeText(this, ResourceUtil.getString(this, "ipay_openid_new_password_same_old"), Toast.LENGTH_SHORT).show();
        this.newPasswordEdit.setText("");
        this.confirmEdit.setText("");
      }
      else {
        // Both values go through RequestManager.encrypt before either request is built. The
        // non-settings request uses only the new value.
        String str1 = "";
        String str2 = "";
        try
        {
          str2 = RequestManager.encrypt(this.oldPassword);
          str1 = RequestManager.encrypt(this.newPassword);
        }
        catch (Exception localException1)
        {
          localException1.printStackTrace();
        }
        if (this.fromSettings) {
          // Settings mode identifies the account by the current user's id and sends the encrypted
          // old and new passwords.
          ModifyPasswordRequest localModifyPasswordRequest = new ModifyPasswordRequest(this.currentAccount.getUserId(), str2, str1);
          RequestManager.getInstance().send(this, localModifyPasswordRequest, this.handler);
          StatsReporter.report("100028", null);
        } else {
          // The other mode sends the new password as a single parameter named "PassWord", for the
          // user id from the "UserID" extra (0 if absent).
          ParamItem localParamItem = new ParamItem();
          localParamItem.name = "PassWord";
          localParamItem.value = str1;
          UpdatePasswordRequest localUpdatePasswordRequest = new UpdatePasswordRequest(
            getIntent().getIntExtra("UserID", 0), new ParamItem[] { localParamItem });
          RequestManager.getInstance().send(this, localUpdatePasswordRequest, this.handler);
          StatsReporter.report("100045", null);
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    // The right title button is hidden. The left one is shown as back and routed through onClick.
    setRightButtonVisibility(8);
    setTitleText(ResourceUtil.getString(this, "ipay_openid_modify_password"));

    getLeftButton().setVisibility(0);
    getLeftButton().setOnClickListener(this);

    LinearLayout localLinearLayout = (LinearLayout)LayoutInflater.from(this).inflate(ResourceUtil.getLayout(this, "ipay_openid_activity_layout_common"), this.contentLayout);

    this.inputLayout = ((LinearLayout)localLinearLayout.findViewById(ResourceUtil.getId(this, "login_input_layout")));

    this.currentAccount = SessionManager.getInstance().getCurrentUser();

    this.fromSettings = getIntent().getBooleanExtra("isSettingEnter", false);
    // The name and old-password rows are added only in settings mode, so accountEdit and
    // passwordEdit stay null otherwise.
    if (this.fromSettings) {
      this.accountInput = new UsernameInputView(this, false, null);
      this.accountInput.getTitleView().setText(ResourceUtil.getString(this, "ipay_openid_login_username"));
      this.accountInput.getTitleView().setCompoundDrawables(null, null, null, null);
      this.accountEdit = this.accountInput.getEditText();
      this.accountEdit.setText(this.currentAccount.getLoginName());
      this.inputLayout.addView(this.accountInput, new LinearLayout.LayoutParams(-1, -2));
    }

    if (this.fromSettings) {
      this.passwordInput = new PasswordInputView(this, new PasswordInputCallback(this));
      this.passwordInput.getTitleView().setText(ResourceUtil.getString(this, "ipay_openid_login_password"));
      this.passwordInput.getTitleView().setCompoundDrawables(null, null, null, null);
      this.passwordEdit = this.passwordInput.getEditText();
      // Focus starts on the old password box.
      this.passwordEdit.requestFocus();
      this.inputLayout.addView(this.passwordInput, new LinearLayout.LayoutParams(-1, -2));
    }
    this.newPasswordInput = new PasswordInputView(this, new ModifyPasswordFirstListener(this));
    this.newPasswordInput.getTitleView().setText(ResourceUtil.getString(this, "ipay_openid_new_password"));
    this.newPasswordInput.getTitleView().setCompoundDrawables(null, null, null, null);
    this.newPasswordEdit = this.newPasswordInput.getEditText();
    this.inputLayout.addView(this.newPasswordInput, new LinearLayout.LayoutParams(-1, -2));

    this.confirmInput = new PasswordInputView(this, new ModifyPasswordSecondListener(this));
    this.confirmInput.getTitleView().setText(ResourceUtil.getString(this, "ipay_openid_certain_password"));
    this.confirmInput.getTitleView().setCompoundDrawables(null, null, null, null);
    this.confirmEdit = this.confirmInput.getEditText();
    this.inputLayout.addView(this.confirmInput, new LinearLayout.LayoutParams(-1, -2));

    this.submitButton = ((Button)localLinearLayout.findViewById(ResourceUtil.getId(this, "submit_btn")));
    this.submitButton.setOnClickListener(this);

    this.submitButton.setText(ResourceUtil.getString(this, "ipay_openid_certain"));
    // The tip area of the shared layout is hidden on this screen.
    localLinearLayout.findViewById(ResourceUtil.getId(this, "tip_layout")).setVisibility(8);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Every message's obj is cast to BaseResponse and its errMsg read before the switch, so each
   * message must carry a non-null response. Codes 24 and 36 show the success text and go to login;
   * 25 and 37 show errMsg; other codes are ignored.
   */
  final class ModifyPasswordHandler extends Handler {
    public ModifyPasswordHandler(Looper paramLooper) {
      super(paramLooper);
    }

    @Override
    public final void handleMessage(Message paramMessage) {
      BaseResponse localBaseResponse = (BaseResponse)paramMessage.obj;
      String str = localBaseResponse.getHead().errMsg;
      switch (paramMessage.arg1) {
      case 24:
        StatsReporter.report("100029", null);

        Toast.makeText(ModifyPasswordActivity.this.context, ResourceUtil.getText(ModifyPasswordActivity.this.context, "ipay_openid_password_modify_success"), Toast.LENGTH_SHORT).show();

        // The first saved entry with this user id has its stored password emptied, and the list is
        // saved. LoginActivity therefore no longer fills in the old password. A null list skips
        // this step.
        List localList = SessionManager.getInstance().getUserList();
        if (localList != null) {
          for (int i = 0; i < localList.size(); i++) {
            Account localAccount2 = (Account)localList.get(i);
            if (localAccount2.getUserId() == ModifyPasswordActivity.this.currentAccount.getUserId()) {
              localAccount2.setPassword("");
              localList.set(i, localAccount2);
              break;
            }
          }
          SessionManager.saveUserList(localList);
        }

        ModifyPasswordActivity.this.gotoLogin();
        break;
      case 25:
        StatsReporter.report("100030", null);
        Toast.makeText(ModifyPasswordActivity.this.context, str, Toast.LENGTH_SHORT).show();
        break;
      case 36:
        StatsReporter.report("100046", null);

        Toast.makeText(ModifyPasswordActivity.this.context, ResourceUtil.getText(ModifyPasswordActivity.this.context, "ipay_openid_password_modify_success"), Toast.LENGTH_SHORT).show();

        ModifyPasswordActivity.this.gotoLogin();
        break;
      case 37:
        StatsReporter.report("100047", null);
        Toast.makeText(ModifyPasswordActivity.this.context, str, Toast.LENGTH_SHORT).show();
      }
    }
  }
}
