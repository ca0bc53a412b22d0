/*
 * Runs the sign-in screen. It builds username and password inputs and a dropdown of saved accounts
 * from SessionManager, then sends login or one-click requests through RequestManager. Replies come
 * back as Messages to LoginHandler, which switches on arg1 to save the user, refresh the dropdown,
 * clear a field or open another screen. The fields loginName, password, autoFilled and accounts
 * are shared by the click handler, LoginHandler and the static helpers that take the activity as a
 * parameter. onCreate must run first, because every other path relies on the views and
 * loginSessionHelper it sets up; finish releases that helper.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.device.AccountStore;
import app.device.DeviceInfo;
import app.device.LoginSessionHelper;
import app.device.ResourceUtil;
import app.device.StatsReporter;
import request.ApiRequest;
import request.LoginRequest;
import ui.widget.PasswordInputView;
import ui.widget.UsernameInputView;

import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.channel.LoginResultCallback;
import com.fentenix.openid.channel.SessionManager;
import com.fentenix.openid.channel.account.Account;
import com.fentenix.openid.channel.account.RequestManager;
import com.fentenix.openid.channel.response.AccountResponse;
import com.fentenix.openid.channel.response.LoginResponse;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//登录页面
public class LoginActivity extends OpenIdBaseActivity
   implements View.OnClickListener {
  private static String tag = LoginActivity.class.getSimpleName();
  LinearLayout inputLayout;
  UsernameInputView accountInput;
  EditText accountEdit;
  TextView accountDropdown;
  private PasswordInputView passwordInput;
  EditText passwordEdit;
  private CheckBox rememberPasswordBox;
  private TextView forgetPasswordView;
  private Button registerButton;
  Button loginButton;
  private Button oneClickButton;
  private LoginSessionHelper loginSessionHelper;

  ListView accountList;
  AccountListAdapter accountAdapter;
  PopupWindow accountPopup;
  /**
   * Saved accounts read from SessionManager in onCreate. The popup adapter is built over this same
   * list, and the handler's -1 branch re-reads its size.
   */
  List accounts;
  private Account currentAccount;

  /**
   * Replaced in onCreate by SessionManager's setting. When true, back goes to the home screen
   * instead of closing this screen, and the right title button is hidden.
   */
  boolean forceLogin = true;
  String loginName = "";
  String password = "";
  /**
   * True only while the password box holds a remembered, non-empty password placed there by
   * selectAccount. The login click then sends that stored value unchanged instead of encrypting
   * the box's text.
   */
  boolean autoFilled = false;
  /**
   * Created during field initialization, so it is bound to the looper of the thread that creates
   * the activity. It is passed to RequestManager.send and to AccountListAdapter.
   */
  LoginHandler handler = new LoginHandler(Looper.myLooper());

  /**
   * Selects an account row by position from outside this class. The position must be a valid index
   * into accounts.
   */
  static void selectAccountAt(LoginActivity activity, int position) {
    activity.selectAccount(position);
  }

  /**
   * Fills the inputs from the chosen account and moves the cursor to the end of the name. The
   * remember box mirrors the account's flag. A remembered password is copied in and marks the
   * entry autoFilled if it is non-empty; an unremembered one empties the password box.
   */
  private void selectAccount(int paramInt) {
    this.currentAccount = ((Account)this.accounts.get(paramInt));
    this.accountEdit.setText(this.currentAccount.getLoginName());
    this.accountEdit.setSelection(this.accountEdit.getText().length());

    this.rememberPasswordBox.setChecked(this.currentAccount.isRemembered());
    if (this.currentAccount.isRemembered()) {
      this.passwordEdit.setText(this.currentAccount.getPassword());
      if ((this.currentAccount.getPassword() != null) && (!this.currentAccount.getPassword().isEmpty()))
        this.autoFilled = true;
    } else {
      this.passwordEdit.setText("");
    }
  }

  /**
   * Caps the dropdown at three rows. With three or more accounts, the first row is measured
   * unconstrained and the list gets three times that height at full width; with fewer accounts the
   * list wraps its content. For example, five accounts with 40 px rows give a 120 px list that
   * scrolls, while two accounts show both rows at natural height.
   */
  final void adjustAccountListHeight() {
    if (this.accounts.size() >= 3) {
      View localView = this.accountAdapter.getView(0, null, this.accountList);
      localView.measure(0, 0);
      this.accountList.setLayoutParams(new LinearLayout.LayoutParams(-1, 3 * localView.getMeasuredHeight()));
    }
    else
    {
      this.accountList.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    }
  }

  // Goes on after a successful login, or asks to bind a phone first.
  static void checkPhoneBinding(LoginActivity activity) {
    // A current user must already be set. A login token, or a login name known to AccountStore,
    // leads straight to enterGame; otherwise BindPhoneActivity opens and this screen closes.
    Account localAccount = SessionManager.getInstance().getCurrentUser();
    if (localAccount.getLoginToken() != null)
      activity.enterGame();
    else if (new AccountStore(activity).hasAccount(localAccount.getLoginName()))
      activity.enterGame();
    else {
      activity.startActivity(new Intent(activity, BindPhoneActivity.class));
      activity.finish();
    }
  }

  /**
   * Enables login only when loginName has at least 4 characters and password at least 6. "abcd"
   * with "123456" enables it; "abc" with "123456" does not. It reads the fields, not the edit
   * boxes, so those fields must be current before the call.
   */
  static void updateLoginButtonState(LoginActivity activity) {
    if ((activity.loginName.length() >= 4) && (activity.password.length() >= 6))
      activity.loginButton.setEnabled(true);
    else
      activity.loginButton.setEnabled(false);
  }

  /**
   * Builds the dropdown popup from its layout. The adapter, row click listener and height cap are
   * wired only when saved accounts exist; otherwise the list stays empty. The popup width copies
   * inputLayout's measured width, so this must run after that layout has been measured.
   */
  static void createAccountPopup(LoginActivity activity) {
    View localView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayout(activity, "ipay_openid_account_listview_layout"), null);
    activity.accountList = ((ListView)localView.findViewById(ResourceUtil.getId(activity, "account_listview")));
    if ((activity.accounts != null) && (!activity.accounts.isEmpty())) {
      activity.accountAdapter = new AccountListAdapter(activity, activity.accounts, activity.handler);
      activity.accountList.setAdapter(activity.accountAdapter);
      activity.accountList.setOnItemClickListener(new LoginAccountItemClickListener(activity));
      activity.adjustAccountListHeight();
    }
    activity.accountPopup = new PopupWindow(localView, activity.inputLayout.getMeasuredWidth(), -2);
    // A background is set so that, with outside touch enabled, a tap outside the popup can dismiss
    // it. That dismissal then runs LoginPopupDismissListener.
    activity.accountPopup.setBackgroundDrawable(new BitmapDrawable());
    activity.accountPopup.setOutsideTouchable(true);
    activity.accountPopup.setFocusable(true);
    activity.accountPopup.setOnDismissListener(new LoginPopupDismissListener(activity));
  }

  // The stored password no longer applies once the input is edited.
  static boolean resetAutoFilled(LoginActivity activity) {
    activity.autoFilled = false;
    return false;
  }

  /**
   * Closes the popup if it is showing. It then resets the toggle to its closed state whether or
   * not a popup existed: tag false and a down arrow sized to its own bounds, the same state
   * onCreate sets up.
   */
  protected final void dismissAccountPopup() {
    if ((this.accountPopup != null) && (this.accountPopup.isShowing()))
      this.accountPopup.dismiss();
    this.accountDropdown.setTag(Boolean.valueOf(false));
    Drawable localDrawable = ResourceUtil.getDrawable(this.context, "ipay_openid_arrow_down");
    localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());
    this.accountDropdown.setCompoundDrawables(localDrawable, null, null, null);
  }

  /**
   * Reports the exit. If a login result callback is registered with IpayOpenidApi, it receives
   * code 1 and a JSON object holding loginName, for example {"loginName":"abcd"}. The activity
   * finishes whether or not a callback exists.
   */
  @Override
  public final void exitIfNotLogin() {
    StatsReporter.report("100012", null);
    LoginResultCallback localLoginResultCallback = IpayOpenidApi.getInstance().mLoginResultCallback;
    if (localLoginResultCallback != null) {
      JSONObject localJSONObject = new JSONObject();
      try {
        localJSONObject.put("loginName", this.loginName);
      }
      catch (JSONException localJSONException) {
        localJSONException.printStackTrace();
      }
      localLoginResultCallback.onLoginResult(1, localJSONObject.toString());
    }
    finish();
  }

  @Override
  public void finish() {
    // Releases the session helper once and clears the reference, so a second finish call skips the
    // release.
    if (this.loginSessionHelper != null) {
      this.loginSessionHelper.release();
      this.loginSessionHelper = null;
    }
    super.finish();
  }

  @Override
  public void onBackPressed()
  {
    // With forced login the user cannot back out. The home screen is brought up while this
    // activity stays unfinished, and the press is reported.
    if (this.forceLogin) {
      Intent localIntent = new Intent("android.intent.action.MAIN");
      localIntent.setFlags(67108864);
      localIntent.addCategory("android.intent.category.HOME");
      startActivity(localIntent);
      HashMap localHashMap = new HashMap();
      localHashMap.put("OpenIsForceLogin", "" + this.forceLogin);
      StatsReporter.report("100006", localHashMap);
    } else {
      // Without forced login, exitIfNotLogin notifies the caller and finishes before the default
      // back handling runs.
      exitIfNotLogin();
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View paramView) {
    // Each branch compares the clicked view's id with a resource id looked up by name. The
    // register, one-click and forgot-password branches first report a stats event tagged with
    // forceLogin.
    if (paramView.getId() == ResourceUtil.getId(this, "register_btn")) {
      HashMap localHashMap2 = new HashMap();
      localHashMap2.put("OpenIsForceLogin", "" + this.forceLogin);
      StatsReporter.report("100008", localHashMap2);

      Intent localIntent2 = new Intent(this, RegisterActivity.class);
      localIntent2.setClass(this, RegisterActivity.class);
      startActivity(localIntent2);
      finish();
    }
    else if (paramView.getId() == ResourceUtil.getId(this, "login_btn")) {
      // Spaces are stripped from the typed password before it is encrypted. A remembered entry
      // instead sends the stored password as is. The name sent is the loginName field, not a fresh
      // read of accountEdit.
      this.password = this.passwordEdit.getText().toString().trim().replace(" ", "");
      if (this.autoFilled)
        this.password = this.currentAccount.getPassword();
      else {
        this.password = RequestManager.encrypt(this.password);
      }
      LoginRequest localLoginRequest = new LoginRequest(1, SessionManager.appId, this.loginName, this.password);
      RequestManager.getInstance().send(this, localLoginRequest, this.handler);
    }
    else if (paramView.getId() == ResourceUtil.getId(this, "register_oneclick")) {
      HashMap localHashMap1 = new HashMap();
      localHashMap1.put("OpenIsForceLogin", "" + this.forceLogin);
      StatsReporter.report("100009", localHashMap1);

      // One-click registration sends the app id together with the device terminal id; the reply
      // arrives in LoginHandler.
      String str = DeviceInfo.getTerminalId();
      ApiRequest localApiRequest = new ApiRequest(SessionManager.appId, str);
      RequestManager.getInstance().send(this, localApiRequest, this.handler);
    }
    else if (paramView.getId() == ResourceUtil.getId(this, "forget_password")) {
      HashMap localHashMap3 = new HashMap();
      localHashMap3.put("OpenIsForceLogin", "" + this.forceLogin);
      StatsReporter.report("100010", localHashMap3);

      // Opens FindPasswordActivity with the current loginName as its "account" extra, then closes
      // this screen.
      Intent localIntent1 = new Intent(this, FindPasswordActivity.class);
      localIntent1.putExtra("account", this.loginName);
      startActivity(localIntent1);

      finish();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration paramConfiguration) {
    // The popup is dismissed first because its width was taken from inputLayout under the old
    // configuration.
    dismissAccountPopup();
    super.onConfigurationChanged(paramConfiguration);
  }

  @Override
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    // The login layout is inflated into the base class's contentLayout. The two input views are
    // then added to its inputLayout in order, name above password.
    LinearLayout localLinearLayout = (LinearLayout)LayoutInflater.from(this).inflate(ResourceUtil.getLayout(this, "ipay_openid_activity_layout_login"), this.contentLayout);
   
    this.inputLayout = ((LinearLayout)localLinearLayout.findViewById(ResourceUtil.getId(this, "login_input_layout")));
    
    this.accounts = SessionManager.getInstance().getUserList();
    
    this.accountInput = new UsernameInputView(this, new LoginAccountListener(this));
    this.accountEdit = accountInput.getEditText();
    this.inputLayout.addView(this.accountInput, new LinearLayout.LayoutParams(-1, -2));
    this.accountDropdown = this.accountInput.getHelpText();
    
    this.accountDropdown.setBackgroundDrawable(null);
    
    // The dropdown toggle is hidden when no accounts are saved and shown otherwise.
    if (this.accounts.isEmpty())
      this.accountDropdown.setVisibility(8);
    else {
      this.accountDropdown.setVisibility(0);
    }
    Drawable localDrawable = ResourceUtil.getDrawable(this, "ipay_openid_arrow_down");
    localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());
    this.accountDropdown.setCompoundDrawables(localDrawable, null, null, null);
    this.accountDropdown.setTag(Boolean.valueOf(false));
    // The tag holds the open state as a Boolean, starting closed; dismissAccountPopup resets it to
    // false.
    this.accountDropdown.setOnClickListener(new DropdownToggleListener(this));

    this.passwordInput = new PasswordInputView(this, new UsernameInputCallback(this));
    this.passwordEdit = this.passwordInput.getEditText();
    this.inputLayout.addView(this.passwordInput, new LinearLayout.LayoutParams(-1, -2));

    this.rememberPasswordBox = ((CheckBox)localLinearLayout.findViewById(ResourceUtil.getId(this, "remember_password_checkbox")));
    this.forgetPasswordView = ((TextView)localLinearLayout.findViewById(ResourceUtil.getId(this, "forget_password")));
    this.forgetPasswordView.setOnClickListener(this);
    
    this.registerButton = ((Button)localLinearLayout.findViewById(ResourceUtil.getId(this, "register_btn")));
    this.loginButton = ((Button)localLinearLayout.findViewById(ResourceUtil.getId(this, "login_btn")));
    this.oneClickButton = ((Button)localLinearLayout.findViewById(ResourceUtil.getId(this, "register_oneclick")));
    this.registerButton.setOnClickListener(this);
    this.loginButton.setOnClickListener(this);
    this.oneClickButton.setOnClickListener(this);
    
    // Forced login also hides the right title button.
    this.forceLogin = SessionManager.getInstance().isForceLogin();
    
    if (this.forceLogin)
      getRightButton().setVisibility(8);
    // The helper created here lives until finish releases it.
    this.loginSessionHelper = new LoginSessionHelper(this);
    
    this.loginSessionHelper.setCallback(new LoginStatsCallback(this));
    this.loginSessionHelper.start();
    
    // The first saved account prefills the inputs, possibly including a remembered password.
    if ((this.accounts != null) && (!this.accounts.isEmpty()))
      selectAccount(0);
  }

  /**
   * Handles request results by arg1; codes not listed below are ignored. It runs on the activity's
   * looper, so it touches views directly.
   */
  final class LoginHandler extends Handler {
    public LoginHandler(Looper paramLooper) {
      super(paramLooper);
    }

    @Override
    public final void handleMessage(Message paramMessage) {
      // The stats map is built once per message and reused by the branches that report an event.
      HashMap localHashMap = new HashMap();
      localHashMap.put("OpenIsForceLogin", "" + LoginActivity.this.forceLogin);
      switch (paramMessage.arg1) {
      case 16:
    	// On successful login, the remember box's state at reply time is stored on the current
    	// user and saved. The login is then reported, and checkPhoneBinding picks the next screen.
    	Account localAccount1 = SessionManager.getInstance().getCurrentUser();
    	localAccount1.setRememberPassword(LoginActivity.this.rememberPasswordBox.isChecked());
    	SessionManager.getInstance().saveUser(localAccount1);
        StatsReporter.StatisticsEvent evt = 
          new StatsReporter.StatisticsEvent(localAccount1.getLoginName(), localAccount1.getUserId());
        StatsReporter.report(evt);
        
        StatsReporter.report("100007", localHashMap);

        LoginActivity.checkPhoneBinding(LoginActivity.this);
        break;
      case -1:
    	// obj carries a login name after the saved list has changed. The toggle visibility and
    	// list height are recomputed. If that name is the one being typed, both inputs are cleared
    	// and the popup is closed.
    	if (LoginActivity.this.accounts.isEmpty())
          LoginActivity.this.accountDropdown.setVisibility(8);
        else {
          LoginActivity.this.accountDropdown.setVisibility(0);
        }
        LoginActivity.this.adjustAccountListHeight();
        
        String str = (String)paramMessage.obj;
        if (LoginActivity.this.loginName.equals(str)) {
          LoginActivity.this.accountEdit.setText("");
          LoginActivity.this.passwordEdit.setText("");
          LoginActivity.this.dismissAccountPopup();
        }
        break;
      case 38:
    	// A non-null LoginResponse becomes an Account, which is handed to OneRegisterActivity as
    	// the "curUser" extra before this screen closes. A null obj does nothing.
    	LoginResponse localLoginResponse = (LoginResponse)paramMessage.obj;
        if (localLoginResponse != null) {
          Intent localIntent = new Intent(LoginActivity.this.context,OneRegisterActivity.class);
          Account localAccount = new Account();
          localAccount.fromLoginResponse(localLoginResponse);
          localIntent.putExtra("curUser", localAccount);
          LoginActivity.this.context.startActivity(localIntent);
          LoginActivity.this.finish();

          StatsReporter.report("100019", localHashMap);
        }
        break;
      case 39:
        StatsReporter.report("100020", localHashMap);
        break;
      case 17:
    	// retCode 200 clears and focuses the name box, and 201 the password box; other codes
    	// change nothing.
    	AccountResponse localAccountResponse = (AccountResponse)paramMessage.obj;
    	int i = localAccountResponse.getHead().retCode;
        if (200 == i) {
          LoginActivity.this.accountEdit.requestFocus();
          LoginActivity.this.accountEdit.setText("");
        }
        else if (201 == i) {
          LoginActivity.this.passwordEdit.requestFocus();
          LoginActivity.this.passwordEdit.setText("");
        }
      }
    }
  }
}
