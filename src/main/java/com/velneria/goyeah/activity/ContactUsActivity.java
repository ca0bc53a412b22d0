/*
 * Static contact screen. It sets the layout, paints the root background with the app color and
 * wires the back button to ContactUsBackListener; it loads no data and handles no messages.
 */
package com.velneria.goyeah.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;

/**
 * 联系我们
 */
public class ContactUsActivity extends IBaseActivity {

	private LinearLayout rootLayout;
	private ImageView backButton;

	@Override
	public int getContentView() {
		return R.layout.activity_contact_us;
	}

	@Override
	public void initView() {
		rootLayout = (LinearLayout) findViewById(R.id.linercontactus);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		backButton = (ImageView) findViewById(R.id.back);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(new ContactUsBackListener(this));
	}

	/**
	 * No requests are made here, so there are no messages to handle.
	 */
	@Override
	protected void handleMessage(Message msg) {
	}
}
