/*
 * Shows a list of winning numbers passed in as the intent string "luckyList". The outer brackets
 * are stripped and commas become spaces, so they display as space-separated codes.
 */
package com.velneria.goyeah.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;

/**
 * 项目名称：GoYeah
 * 功能描述：（中奖号码界面）
 */
public class WinCodeActivity extends IBaseActivity {

	private LinearLayout rootLayout;
	private String winCodes;
	private TextView winCodeText;
	private ImageView backButton;

	@Override
	public int getContentView() {
		return R.layout.activity_wincode;
	}

	@Override
	public void initView() {
		rootLayout = (LinearLayout) findViewById(R.id.linerwincodes);
		rootLayout.setBackgroundColor(getResources().getColor(
				R.color.goyeah_bg));
		winCodeText = (TextView) findViewById(R.id.winCode);
		backButton = (ImageView) findViewById(R.id.back);
	}

	@Override
	public void initData() {
		winCodes = getIntent().getStringExtra("luckyList");
		// With no extra, or an empty one, the text view keeps its layout default.
		if (winCodes != null && winCodes.length() > 0) {
			// 去除字符串的前后中括号
			winCodes = winCodes.substring(1, winCodes.length() - 1);
			if (winCodes.contains(",")) {
				winCodeText.setText(winCodes.replace(",", " "));
			} else {
				winCodeText.setText(winCodes);
			}
		}
	}

	@Override
	public void initEvent() {
		// The back listener receives this activity.
		backButton.setOnClickListener(new WinCodeBackClickListener(this));
	}

	@Override
	protected void handleMessage(Message msg) {

	}

}
