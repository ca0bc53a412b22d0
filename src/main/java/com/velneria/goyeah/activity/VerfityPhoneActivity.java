/*
 * Binds a phone number to the logged-in account in two steps. The get-code button checks the
 * number and starts a countdown and a VerifyCodeTask. The verify button sends the phone, the
 * entered code and the stored USER_ID in a BindPhoneTask. Results and countdown ticks come back
 * through handleMessage under fixed codes: 1 for the code request, 2 for a successful bind, and
 * 10/11 for countdown tick and end. A successful bind stores the mobile number under "mobile",
 * which blocks requesting another code afterwards.
 */
package com.velneria.goyeah.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import account.BindPhoneTask;
import account.VerifyCodeTask;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.UserInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.view.FontEditText;
import com.velneria.goyeah.view.FontTextView;

/**
 * 项目名称：GoYeah
 * 功能描述：(帐号绑定手机号界面)
 */
public class VerfityPhoneActivity extends IBaseActivity implements View.OnClickListener {

    private ImageView backButton;// 返回按钮
    private FontEditText phoneInput;// 电话号码
    /**
     * Package-visible, as is getCodeButton. CodeInputWatcher and CountdownThread receive this
     * activity rather than the views themselves.
     */
    FontEditText codeInput;// 验证码

    FontTextView getCodeButton;// 获取验证码按钮

    FontTextView verifyButton;// 验证确认按钮
    private RelativeLayout rootLayout;
    private String phoneNumber;

    @Override
    public int getContentView() {
        return R.layout.activity_phone_verfity;
    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.relayoutphoneverfitys);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
        backButton = (ImageView) findViewById(R.id.back);

        phoneInput = (FontEditText) findViewById(R.id.my_phoone_num);
        codeInput = (FontEditText) findViewById(R.id.yanzhengcode);
        getCodeButton = (FontTextView) findViewById(R.id.get_code);
        verifyButton = (FontTextView) findViewById(R.id.verfity_request);

        getCodeButton.setBackgroundColor(getResources().getColor(R.color.color_prompt_rush_buying_solid));
        // The verify button starts grey. initEvent also makes it non-clickable before the code
        // watcher is attached.
        verifyButton.setBackgroundColor(getResources().getColor(R.color.area_textcolor)); // 不可以点击
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(this);
        phoneInput.setOnClickListener(this);
        codeInput.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        verifyButton.setClickable(false);
        verifyButton.setBackgroundColor(getResources().getColor(R.color.area_textcolor));
        addCodeTextWatcher();
    }

    /**
     * 对验证码输入框添加文本改变监听
     */
    private void addCodeTextWatcher() {
        codeInput.addTextChangedListener(new CodeInputWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                AppUtils.CloseInput(this);
                finish();
                break;

            case R.id.get_code:// 获取验证码
                String phoneNum = phoneInput.getText().toString().trim();
                String bindPhoneNum = AppPreferences.getInstance(this).getString("mobile");
                // A number already saved under "mobile" means the account is bound, so no new code
                // is requested.
                if (bindPhoneNum != null && !bindPhoneNum.isEmpty()) {
                    AppUtils.Tosi(this,"此账号已绑定手机");
                    return;
                }
                if (!AppUtils.isMobileNO(phoneNum)) {// 号码格式验证
                    AppUtils.Tosi(this, "手机号格式有误，请重新输入");
                    return;
                }
                // The button is disabled before the countdown starts, so repeated taps cannot send
                // several code requests. Message 11 below only restores its colour and text.
                getCodeButton.setClickable(false);
                // 获取验证码
                startCountdown();
                // Request code 1 routes the task's result to handleMessage case 1.
                new VerifyCodeTask(this, handler, 1, phoneNum);
                break;


            case R.id.verfity_request:// 验证
                phoneNumber = phoneInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                // Only the phone format is checked locally. An empty or wrong code is left for the
                // server to reject.
                if (!AppUtils.isMobileNO(phoneNumber)) {// 号码格式验证
                    AppUtils.Tosi(this, "手机号格式有误，请重新输入");
                    return;
                }

                // 向服务器提交验证码并绑定手机号
                new BindPhoneTask(this, handler, 2, phoneNumber, code,
                        AppPreferences.getInstance(this).getString("USER_ID"));

                break;

        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {

            case 1:
                closeProgressDialog();
                break;

            case 10:// 倒计时
                getCodeButton.setBackgroundColor(getResources().getColor(R.color.area_textcolor));
                // msg.obj is the remaining seconds. For example, 45 is displayed as "45秒".
                getCodeButton.setText(msg.obj + "秒");
                break;

            case 2:// 验证码验证成功消息
                DebugLog.D("绑定手机");
                UserInfo user = (UserInfo) msg.obj;
                AppUtils.Tosi(VerfityPhoneActivity.this, "验证成功");
                DebugLog.D("绑定的电话号码" + user.getMobile());
                // Saving the bound number here is what makes a later get-code tap show "此账号已绑定手机".
                AppPreferences.getInstance(VerfityPhoneActivity.this).save("mobile", user.getMobile());
                closeProgressDialog();
                AppUtils.CloseInput(VerfityPhoneActivity.this);
                finish();
                break;

            case 11:// 倒计时结束
                getCodeButton.setBackgroundColor(getResources().getColor(R.color.color_prompt_rush_buying_solid));
                getCodeButton.setText("重新获取");
                break;
        }

    }

    /**
     * 倒计时
     */
    private void startCountdown() {
        new CountdownThread(VerfityPhoneActivity.this).start();
    }
}
