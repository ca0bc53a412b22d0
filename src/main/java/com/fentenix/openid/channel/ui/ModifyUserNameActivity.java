/*
 * Changes the signed-in user's login name. It checks the new name against the current one, then
 * sends it with the encrypted password as a ModifyUserNameRequest. The result reaches
 * ModifyUserNameHandler. On success, it moves the remembered state to the new name, drops the old
 * entry from the saved user list, clears the current user and opens LoginActivity. On failure, it
 * shows the server's message. The fields password and newName are read by both updateSubmitState
 * and onClick.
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

import app.device.AccountStore;
import app.device.ResourceUtil;
import app.device.StatsReporter;
import request.ModifyUserNameRequest;
import ui.widget.PasswordInputView;
import ui.widget.UsernameInputView;

import com.fentenix.openid.channel.SessionManager;
import com.fentenix.openid.channel.account.Account;
import com.fentenix.openid.channel.account.RequestManager;
import com.fentenix.openid.channel.response.BaseResponse;

import java.util.List;

public class ModifyUserNameActivity extends OpenIdBaseActivity
  implements View.OnClickListener
{
  private static String tag = ModifyUserNameActivity.class
    .getSimpleName();
  private LinearLayout inputLayout;
  private UsernameInputView accountInput;
  private EditText accountEdit;
  private PasswordInputView passwordInput;
  EditText passwordEdit;
  private UsernameInputView newNameInput;
  EditText newNameEdit;
  private Button submitButton;
  private Account currentAccount;
  String password = "";
  String newName = "";

  private ModifyUserNameHandler handler = new ModifyUserNameHandler(Looper.myLooper());

  /**
   * Both the password and the new name need at least 4 characters. "abcd" with "user1" enables
   * submit; "abc" with "user1" does not.
   */
  protected final void updateSubmitState() {
    if ((this.password.length() >= 4) && (this.newName.length() >= 4))
      this.submitButton.setEnabled(true);
    else
      this.submitButton.setEnabled(false);
  }

  /**
   * Back always reports and then returns to SettingCenterActivity.
   */
  @Override
  public void onBackPressed()
  {
    StatsReporter.report("100026", null);
    startActivity(new Intent(this, SettingCenterActivity.class));
    finish();
  }

  @Override
  public void onClick(View paramView) {
    if (paramView == getLeftButton()) {
      onBackPressed();
    } else if (paramView == this.submitButton) {
      // Submit is reported before validation, so rejected attempts are counted too.
      StatsReporter.report("100023", null);

      // A new name equal to the current one is refused, and only the new-name box is cleared.
      if (this.newName.equals(this.currentAccount.getLoginName())) {
        Toast.makeText(this, ResourceUtil.getString(this, "ipay_openid_new_username_same_with_old"), Toast.LENGTH_SHORT).show();

        this.newNameEdit.setText("");
      } else {
        // The request carries the user id, the current name, the encrypted password and the new
        // name.
        ModifyUserNameRequest localModifyUserNameRequest = new ModifyUserNameRequest(
          this.currentAccount.getUserId(), this.currentAccount
          .getLoginName(), 
          RequestManager.encrypt(this.password), 
          this.newName);

        RequestManager.getInstance().send(this, localModifyUserNameRequest, this.handler);
      }
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    setRightButtonVisibility(8);
    setTitleText(ResourceUtil.getString(this, "ipay_openid_modify_username"));
    getLeftButton().setVisibility(0);
    getLeftButton().setOnClickListener(this);

    LinearLayout localLinearLayout = (LinearLayout)LayoutInflater.from(this).inflate(ResourceUtil.getLayout(this, "ipay_openid_activity_layout_common"), this.contentLayout);

    this.inputLayout = ((LinearLayout)localLinearLayout.findViewById(ResourceUtil.getId(this, "login_input_layout")));

    // The current user is read once and used by submit and the handler; the name box shows "" when
    // it is null.
    this.currentAccount = SessionManager.getInstance().getCurrentUser();

    // Rows are added top to bottom: current name, password, then new name.
    this.accountInput = new UsernameInputView(this, false, null);
    this.accountInput.getTitleView().setText(ResourceUtil.getString(this, "ipay_openid_login_username"));
    this.accountInput.getTitleView().setCompoundDrawables(null, null, null, null);
    this.accountEdit = this.accountInput.getEditText();
    this.accountEdit.setText(this.currentAccount == null ? "" : this.currentAccount.getLoginName());
    this.inputLayout.addView(this.accountInput, new LinearLayout.LayoutParams(-1, -2));

    this.passwordInput = new PasswordInputView(this, 
      new ModifyUserNameInputListener(this));
    this.passwordInput.getTitleView().setText(ResourceUtil.getString(this, "ipay_openid_login_password"));
    this.passwordInput.getTitleView().setCompoundDrawables(null, null, null, null);
    this.passwordEdit = this.passwordInput.getEditText();
    // Focus starts on the password box.
    this.passwordEdit.requestFocus();
    this.inputLayout.addView(this.passwordInput, new LinearLayout.LayoutParams(-1, -2));

    this.newNameInput = new UsernameInputView(this, 
      new ModifyUserNameAccountListener(this));
    this.newNameInput.getTitleView().setText(ResourceUtil.getString(this, "ipay_openid_new_username"));
    this.newNameInput.getTitleView().setCompoundDrawables(null, null, null, null);
    this.newNameEdit = this.newNameInput.getEditText();
    this.inputLayout.addView(this.newNameInput, new LinearLayout.LayoutParams(-1, -2));

    this.submitButton = ((Button)localLinearLayout.findViewById(ResourceUtil.getId(this, "submit_btn")));
    this.submitButton.setOnClickListener(this);
    this.submitButton.setText(ResourceUtil.getString(this, "ipay_openid_certain"));

    localLinearLayout.findViewById(ResourceUtil.getId(this, "tip_layout")).setVisibility(8);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * errMsg is read from the BaseResponse in obj before the switch, so every message must carry
   * one. Code 40 is handled as success, 41 shows errMsg, and other codes are ignored.
   */
  final class ModifyUserNameHandler extends Handler
  {
    public ModifyUserNameHandler(Looper paramLooper)
    {
      super(paramLooper);
    }

    @Override
    public final void handleMessage(Message paramMessage) {
      BaseResponse localBaseResponse = (BaseResponse)paramMessage.obj;
      String str = localBaseResponse.getHead().errMsg;
      switch (paramMessage.arg1) {
      case 40:
        StatsReporter.report("100024", null);
        Toast.makeText(ModifyUserNameActivity.this.context, ResourceUtil.getText(ModifyUserNameActivity.this.context, "ipay_openid_username_modify_success"), Toast.LENGTH_SHORT).show();

        AccountStore localAccountStore = new AccountStore(ModifyUserNameActivity.this.context);
        // The entry stored under SessionManager.lastUserKey is cleared.
        localAccountStore.store(SessionManager.lastUserKey, null);

        // Carry the stored flag of the old name over to the new name.
        localAccountStore.setRemember(ModifyUserNameActivity.this.newName, localAccountStore.hasAccount(ModifyUserNameActivity.this.currentAccount.getLoginName()));

        // The first saved account with this user id is removed and the list is saved; a null list
        // is left alone.
        List localList = SessionManager.getInstance().getUserList();
        if (localList != null) {
          for (int i = 0; i < localList.size(); i++) {
            Account localAccount = (Account)localList.get(i);
            if (localAccount.getUserId() == ModifyUserNameActivity.this.currentAccount.getUserId()) {
              localList.remove(i);
              break;
            }
          }
          SessionManager.saveUserList(localList);
        }
        // The current user is cleared before LoginActivity opens, so that screen starts with no
        // one signed in.
        SessionManager.getInstance().setCurrentUser(null);

        Intent localIntent = new Intent(ModifyUserNameActivity.this.context, LoginActivity.class);
        ModifyUserNameActivity.this.context.startActivity(localIntent);
        ModifyUserNameActivity.this.finish();
        break;
      case 41:
        StatsReporter.report("100025", null);
        Toast.makeText(ModifyUserNameActivity.this.context, str, Toast.LENGTH_SHORT).show();
      }
    }
  }
}
