/*
 * Shows the user's account balance and offers withdraw and back actions. The balance is read as an
 * int from the app preferences under "USER_BALANCE" and shown with a ¥ prefix. initView binds the
 * views and writes the first value, and onResume reads the key again each time the screen returns
 * to the front. onClick sends the withdraw row to the withdraw screen and finishes on the back
 * image.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.view.FontTextView;

public class AccountBalanceActivity extends IBaseActivity implements
		View.OnClickListener {
	private ImageView backImg;
	private FontTextView blance_tv;
	private RelativeLayout balancerechagre_li, blancewithdraw_li;
	private LinearLayout balance;

	@Override
	public int getContentView() {
		return R.layout.activity_account_balance;
	}

	@Override
	public void initView() {
		// Concatenating with "" turns the stored int into text, so 120 becomes "120" and is shown
		// as "¥120".
		String balance_Amount = AppPreferences.getInstance(this).getInt(
				"USER_BALANCE")
				+ "";
		balance = (LinearLayout) findViewById(R.id.linerbalance);
		balance.setBackgroundColor(getResources().getColor(
				R.color.goyeah_bg));
		backImg = (ImageView) findViewById(R.id.back);
		blance_tv = (FontTextView) findViewById(R.id.accout_balance_money);
		balancerechagre_li = (RelativeLayout) findViewById(R.id.accout_balance_recharge_rl);
		blancewithdraw_li = (RelativeLayout) findViewById(R.id.accout_balance_withdraw_rl);
		blance_tv.setText("\u00a5" + balance_Amount);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		balancerechagre_li.setOnClickListener(this);
		blancewithdraw_li.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accout_balance_withdraw_rl:
			startActivity(new Intent(AccountBalanceActivity.this,MyBalanceWithdrawActivity.class));
			
			break;

		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reading here lets a balance changed on another screen, such as the withdraw screen,
		// show on return; any exception is only printed, and the previous text stays.
		try {
			int balance = AppPreferences.getInstance(this).getInt(
					"USER_BALANCE");
			blance_tv.setText("\u00a5" + balance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handleMessage(Message msg) {

	}
}
