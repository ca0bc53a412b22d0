/*
 * Ticks once a second. Each tick disables the button and shows the remaining whole seconds, e.g.
 * 59600 ms shows 59. Finishing or cancelAndReset restores the label and enables the button.
 */
package com.fentenix.openid.channel.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.device.ResourceUtil;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复"获取验证码"
 */
public class CountDownButtonTimer extends CountDownTimer {
	private final TextView button;

	public CountDownButtonTimer(long millisInFuture, TextView button) {
		super(millisInFuture, 1000);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		button.setText(button.getContext().getString(
				ResourceUtil.getStringId(button.getContext(), "ipay_openid_resend_countdown"),
				(int) (millisUntilFinished / 1000)));
	}

	@Override
	public void onFinish() {
		reset();
	}

	/** 取消倒计时并恢复按钮 */
	public void cancelAndReset() {
		// cancel() alone does not call onFinish, so the button is reset here explicitly.
		cancel();
		reset();
	}

	private void reset() {
		button.setText(ResourceUtil.getString(button.getContext(), "ipay_openid_get_verifycode"));
		button.setEnabled(true);
	}
}
