/*
 * Submits an activation code for the stored user and, on success, saves it, starts a balance
 * refresh and closes with result 300. submitCode builds a GET request from USER_ID and the typed
 * code and hands the reply to LuckyCodeActivateCallback. showMessage closes the spinner and posts
 * a what code with text to the base handler, and handleMessage maps each code to a toast or to the
 * success path.
 */
package com.velneria.goyeah.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontEditText;
import com.velneria.goyeah.view.FontTextView;

import org.apache.http.Header;

/**
 * 激活码分享码功能.
 */
public class LuckyCodeActivity extends IBaseActivity implements View.OnClickListener {
	/**
	 * Root layout, used only to set the background colour.
	 */
	private RelativeLayout relayout;
	/** Activity回退按钮. */
	private ImageView backButton;
	
	/** 激活码输入框. */
	private FontEditText codeEdit;

	/** 提交激活码. */
	private FontTextView submitButton;
	
	/** 用来联网的类. */
	private CookieFinalHttp httpClient;
	
	/** 用户id. */
	private String userId;
	
	/** 激活码. */
	private String inviteCode;
	
	/**
	 * 从服务器获取用户余额信息.
	 */
	private void loadBalance() {
		// The URL ends with the stored USER_ID; each call creates a new CookieFinalHttp in place
		// of the current one, and the reply goes to LuckyCodeBalanceCallback.
		Header[] header = CommonHeaders.getHeader(this);
		String url = "http://www.service.example:80/GoYeahClient/client/player/querymoney/"
				+ AppPreferences.getInstance(getApplicationContext()).getString("USER_ID");
		httpClient = new CookieFinalHttp(this);
		httpClient.get(url, header, null, new LuckyCodeBalanceCallback(this));
	}

	/**
	 * 发送信息到UI处理器.
	 */
	void showMessage(int what, String text) {
		closeProgressDialog();
		Message msg = new Message();
		msg.obj = text;
		msg.what = what;
		// With no handler the message is dropped, but the spinner has already been closed.
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public int getContentView() {
		return R.layout.activity_lucky_code;
	}

	@Override
	public void initView() {
		relayout=(RelativeLayout) findViewById(R.id.relayoutluckcode);
		relayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		backButton = (ImageView) findViewById(R.id.back);
		codeEdit = (FontEditText) findViewById(R.id.lucky_code_edit);

		// 直接显现编辑框,并可以直接输入.
		codeEdit.setFocusable(true);
		codeEdit.setFocusableInTouchMode(true);
		// Focus is requested at once so the field is ready for typing when the screen opens.
		codeEdit.requestFocus();

		submitButton = (FontTextView) findViewById(R.id.sharing_publish_submit);
	}

	@Override
	public void initData() {
	}


	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回.
		case R.id.back:
			AppUtils.CloseInput(this);
			finish();
			break;
		// 激活码提交.
		case R.id.sharing_publish_submit:
			// 判空.
			if (TextUtils.isEmpty(codeEdit.getText())) {
				AppUtils.Tosi(getApplicationContext(),
						getResources().getString(R.string.lucky_code__input_str));
				return;
			}

			// 提交激活码.
			submitCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交激活码.
	 */
	private void submitCode() {
		userId = AppPreferences.getInstance(this).getString("USER_ID");
		inviteCode = codeEdit.getText().toString();
		// 获取网址.
		String url = "http://www.service.example:80/GoYeahClient/client/sharing/bagcode/" + userId + "/" + inviteCode;
		// A client left by an earlier submit or balance load is reused; a new one is created only
		// when none exists.
		if (httpClient == null) {
			httpClient = new CookieFinalHttp(this);
		}
		// 获取头部信息.
		Header[] header = CommonHeaders.getHeader(this);
		// 请求.
		httpClient.get(url, header, null, new LuckyCodeActivateCallback(this));
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// 网络请求失败.
		case -1:
			closeProgressDialog();
			// 判空.
			String obj = (String) msg.obj;
			// Null or empty text falls back to the generic failure string.
			if (obj != null && obj.length() > 0) {
				AppUtils.Tosi(this, obj);
			} else {
				AppUtils.Tosi(this, getResources().getString(R.string.goyeah_request_failture));
			}
			break;
		// 激活成功.
		case 1:
			// inviteCode still holds the value captured in submitCode, so the code saved as
			// tageCode below is the one that was accepted.
			loadBalance();
			// 将输入的激活码保存为本地用户信息中的tageCode.
			AppPreferences.getInstance(this).save("tageCode", inviteCode);
			
			// 300 is the result code the starting activity receives when the code was accepted.
			setResult(300);
			
			AppUtils.CloseInput(this);
			finish();
			break;
		// 激活码错误.
		case 2:
			closeProgressDialog();
			AppUtils.Tosi(this, getResources().getString(R.string.code_error_text));
			break;
		// 参数错误.
		case 3:
			closeProgressDialog();
			AppUtils.Tosi(this, getResources().getString(R.string.parameter_error_text));
			break;
		// 账户中已有余额.
		case 4:
			closeProgressDialog();
			AppUtils.Tosi(this,  getResources().getString(R.string.posotive_banlance_text));
			break;
		// 余额错误.
		case 5:
			closeProgressDialog();
			AppUtils.Tosi(this, getResources().getString(R.string.error_banlance_text));
			break;
		// 无效的邀请码
		case 6:
			closeProgressDialog();
			// Only the invalid-invite case clears the field; other errors leave the text in place
			// for editing.
			codeEdit.setText("");
			AppUtils.Tosi(this, getResources().getString(R.string.invalid_invitation_code));
			break;
		// Codes 217 to 219 show fixed texts instead of string resources; any other code does
		// nothing here, since showMessage has already closed the spinner.
		case 217:
			closeProgressDialog();
			AppUtils.Tosi(this, "激活码失效");
			break;
		case 218:
			closeProgressDialog();
			AppUtils.Tosi(this, "激活码已被使用完");
			break;
		case 219:
			closeProgressDialog();
			AppUtils.Tosi(this, "激活码已使用");
			break;
		}
	}

}
