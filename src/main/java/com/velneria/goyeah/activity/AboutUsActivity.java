/*
 * Shows a static about screen from which the user can open the version info, contact, user
 * protocol and help center screens, or close it with the back image. initView binds the back image
 * and the four rows and tints the root layout with the app background colour. initEvent then
 * registers this activity as the one click listener for all five views, so it needs the fields
 * initView set, and onClick dispatches on the clicked view's id.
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

public class AboutUsActivity extends IBaseActivity implements
		View.OnClickListener {
	private ImageView backImg;
	private LinearLayout aboutusLi;
	private RelativeLayout versionInfoLi, contactUsLi, userProtocalLi, helpCenterLi;

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	public void initView() {
		aboutusLi = (LinearLayout) findViewById(R.id.lineraboutous);
		aboutusLi.setBackgroundColor(getResources().getColor(
				R.color.goyeah_bg));
		backImg = (ImageView) findViewById(R.id.aboutUs_back);
		versionInfoLi = (RelativeLayout) findViewById(R.id.versionInfo_li);
		contactUsLi = (RelativeLayout) findViewById(R.id.contactUs_li);
		userProtocalLi = (RelativeLayout) findViewById(R.id.userProtocol_li);
		helpCenterLi = (RelativeLayout) findViewById(R.id.helpCenter_li);

	}

	@Override
	public void initEvent() {
		backImg.setOnClickListener(this);
		versionInfoLi.setOnClickListener(this);
		contactUsLi.setOnClickListener(this);
		userProtocalLi.setOnClickListener(this);
		helpCenterLi.setOnClickListener(this);
	}

	@Override
	public int getContentView() {
		return R.layout.activity_about_us;
	}

	@Override
	public void initData() {

	}

	/**
	 * Each row starts its own screen on top of this one and leaves this activity open; only the
	 * back image finishes it. Ids not listed fall through to the default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aboutUs_back:
			finish();
			break;
		case R.id.versionInfo_li:
			startActivity(new Intent(this, VersionInfoActivity.class));
			break;
		case R.id.contactUs_li:
			startActivity(new Intent(this, ContactUsActivity.class));
			break;
		case R.id.userProtocol_li:
			startActivity(new Intent(this, UserProtocolActivity.class));
			break;
		case R.id.helpCenter_li:
			startActivity(new Intent(this, HelpCenterActivity.class));
			break;
		default:
			break;
		}
	}
}
