/*
 * Submits a balance withdrawal request. The stored USER_BALANCE is shown, and the user picks one
 * of two account types (payType 1 or 2, mirrored by the selected icon) and enters an account and
 * an amount. submitWithdraw then posts these with the stored USER_ID. Replies reach handleMessage,
 * which shows the result text; message 1 also clears the form and closes the screen.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontTextView;

import net.tsz.afinal.http.AjaxParams;

/**
 * 余额提现
 */
public class MyBalanceWithdrawActivity extends IBaseActivity implements View.OnClickListener {

    private ImageView backButton;

    private RelativeLayout alipayLayout;
    private ImageView alipayIcon;

    private RelativeLayout wechatLayout;
    private ImageView wechatIcon;

    private FontTextView confirmButton;

    private FontTextView recordButton;
    private FontTextView balanceText;

    /**
     * Read once in initView from AppPreferences and only displayed; the entered amount is not
     * compared with it in this class.
     */
    private int balance;

    private CookieFinalHttp httpClient;
    /**
     * Created once in initData and reused for every attempt, so each submit puts the same keys
     * again, with type taken from the selected icon.
     */
    private AjaxParams requestParams;

    /**
     * Stays 0 until an option is tapped: 1 for zfbLayout, 2 for wxLayout, which matches the type
     * value sent.
     */
    private int payType;

    EditText accountEdit;
    EditText amountEdit;


    @Override
    public int getContentView() {
        return R.layout.activity_my_balance_withdraw;
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.back);

        alipayLayout = (RelativeLayout) findViewById(R.id.zfbLayout);
        wechatLayout = (RelativeLayout) findViewById(R.id.wxLayout);
        alipayIcon = (ImageView) findViewById(R.id.pay_zfb);
        wechatIcon = (ImageView) findViewById(R.id.pay_wx);
        accountEdit = (EditText) findViewById(R.id.accountInfo);
        amountEdit = (EditText) findViewById(R.id.autAmount);

        balanceText = (FontTextView) findViewById(R.id.balance_withdraw_out_money);

        confirmButton = (FontTextView) findViewById(R.id.prompt_rush_buying);
        recordButton = (FontTextView) findViewById(R.id.mention_current_record);


        balance = AppPreferences.getInstance(MyBalanceWithdrawActivity.this).getInt("USER_BALANCE");
        balanceText.setText(String.format(getResources().getString(R.string.string_balance_withdraw_out_money), balance));
        /**
         * 账号输入框焦点事件
         */
        accountEdit.setOnFocusChangeListener(new AccountNumberFocusListener(this));
        /**
         *  金额输入框焦点事件
         */
        amountEdit.setOnFocusChangeListener(new ImportMoneyFocusListener(this));

    }


    @Override
    public void initData() {
        requestParams = new AjaxParams();

    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);

    }


    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            /**
             * 失败
             */
            case -1:
				// Shows the text carried in msg.obj when present, otherwise the generic failure
				// text.
				closeProgressDialog();
                String obj = (String) msg.obj;
                if (obj != null && obj.length() > 0) {
                    AppUtils.Tosi(MyBalanceWithdrawActivity.this, obj);
                } else {
                    AppUtils.Tosi(MyBalanceWithdrawActivity.this, getResources().getString(R.string.goyeah_request_failture));
                }
                break;
            /**
             * 请求成功
             */
            case 1:
				closeProgressDialog();
                // Success resets the selection and the inputs, shows the apply_cash text and
                // closes the screen.
                alipayIcon.setSelected(false);
                wechatIcon.setSelected(false);
                accountEdit.setText("");
                amountEdit.setText("");
                AppUtils.Tosi(this, getResources().getString(R.string.apply_cash));
                MyBalanceWithdrawActivity.this.finish();
                break;
            /**
             * 提现金额错误
             */
            case 2:
				// Messages 2 and 3 only show the amount-error or insufficient-balance text, and
				// the form is kept for correction.
				closeProgressDialog();
                AppUtils.Tosi(this, getResources().getString(R.string.error_banlance_withdraw_text));
                break;
            /**
             * 提现金额大于余额
             */
            case 3:
				closeProgressDialog();
                AppUtils.Tosi(this, getResources().getString(R.string.banlance_enough));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 返回上一个界面
             */
            case R.id.back:
                finish();
                break;
            /**
             * 申请提现
             */
            case R.id.prompt_rush_buying:
                // payType below 1 means no option has been chosen yet. Otherwise the selected icon
                // decides the type: wechatIcon sends "2" and alipayIcon sends "1", and both still
                // require isInputComplete.
                if (payType < 1) {
                    AppUtils.Tosi(MyBalanceWithdrawActivity.this, getResources().getString(R.string.select_account_type));
                } else if (wechatIcon.isSelected()) {
                    if (isInputComplete()) {
                        requestParams.put("type", "2");
                        submitWithdraw();
                    }
                } else if (alipayIcon.isSelected()) {
                    if (isInputComplete()) {
                        requestParams.put("type", "1");
                        submitWithdraw();
                    }
                }
                break;
            /**
             * 提现记录界面
             */
            case R.id.mention_current_record:
                startActivity(new Intent(MyBalanceWithdrawActivity.this, WithdrawCashRecordsActivity.class));
                break;
            case R.id.zfbLayout:
                // Selecting one option clears the other, so exactly one icon is selected and
                // payType matches it.
                alipayIcon.setSelected(true);
                wechatIcon.setSelected(false);
                payType = 1;
                break;
            case R.id.wxLayout:
                wechatIcon.setSelected(true);
                alipayIcon.setSelected(false);
                payType = 2;
                break;
        }
    }


    /**
     * 校验账号和金额是否已输入
     */
    private boolean isInputComplete() {
        // Only checks that the account and then the amount are not empty; the amount's format and
        // size are not checked here.
        if (TextUtils.isEmpty(accountEdit.getText())) {
            AppUtils.Tosi(this, getResources().getString(R.string.input_account_message));
            return false;
        } else if (TextUtils.isEmpty(amountEdit.getText())) {
            AppUtils.Tosi(this, getResources().getString(R.string.input_rollout_amount));
            return false;
        }
        return true;
    }

    private void submitWithdraw() {
        String playerId = AppPreferences.getInstance(this).getString("USER_ID");
        String account = accountEdit.getText().toString();
        // address holds the amount text, which is sent as money.
        String address = amountEdit.getText().toString();
        requestParams.put("playerId", playerId);
        requestParams.put("applyAccount", account);
        requestParams.put("money", address);
        // A new CookieFinalHttp is made for each submit; the reply goes to
        // BalanceWithdrawCallback.
        httpClient = new CookieFinalHttp(this);
        String url = "http://www.service-host.example:80/GoYeahClient/client/apply/applycash";
        httpClient.post(url, requestParams, new BalanceWithdrawCallback(this));
    }

    /**
     * 结果返回
     */
    void sendResultMessage(int type, String obj) {
        // Package-private, so code in the same package can post a result. The dialog is closed
        // first, and nothing is posted when handler is null.
        closeProgressDialog();
        Message msg = new Message();
        msg.obj = obj;
        msg.what = type;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }


}
