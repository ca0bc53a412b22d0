/*
 * Collects a prize recipient's name, phone, region and detailed address, prefilled from
 * AppPreferences, and checks them when submit is tapped. The region text is not typed: it comes
 * back from ChooseAreaActivity through onActivityResult. Valid input leads to a confirmation
 * dialog, and submitExpressInfo posts the fields with the user id and token headers set up in
 * initData. Handler messages 10 and 11 finish the flow. Both save the form back to preferences.
 * Message 10 then broadcasts the remark, and message 11 returns every field to the caller as a
 * result bundle.
 */
package com.velneria.goyeah.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velneria.goyeah.GoYeahApplication;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontEditText;
import com.velneria.goyeah.view.FontTextView;
import net.tsz.afinal.http.AjaxParams;

/**
 * Routes taps on back, region row and submit through one listener.
 */
public class ConfirmInformationActivity extends IBaseActivity implements
		View.OnClickListener {
	private ImageView backButton;
	private FontTextView submitButton;
	private FontEditText userNameInput;
	private FontEditText userMobileInput;

	/**
	 * Street-level part of the address; submitExpressInfo joins it with the region text unless it
	 * already contains it.
	 */
	FontEditText userAddressInput;
	private FontEditText userRemarkInput;
	private LinearLayout confirmInfoLayout;
	private CookieFinalHttp httpClient;

	/**
	 * Read from the launching intent under the key as spelled, defaulting to 0 when the extra is
	 * absent.
	 */
	int scoreDetailMode = 0;

	private RelativeLayout addressLayout;
	/**
	 * Shows the chosen region; filled from preferences, then replaced by each chooser result.
	 */
	FontTextView locationAddressView;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			// Hides the soft keyboard before leaving so it does not linger over the previous
			// screen.
			AppUtils.CloseInput(ConfirmInformationActivity.this);
			finish();
			break;
		case R.id.addressLayout22: {
			Intent intent = new Intent();
			intent.setClass(ConfirmInformationActivity.this,
					ChooseAreaActivity.class);
			// Request code 100; onActivityResult reads the reply without checking this code.
			startActivityForResult(intent, 100);
		}
			break;
		case R.id.sharing_publish_submit: {
			// Checks run in a fixed order: name, phone present, phone format, region, detail
			// address. The first failure shows one toast and breaks out, so later fields are not
			// checked on that tap.
			if (TextUtils.isEmpty(userNameInput.getText().toString().trim())) {
				AppUtils.Tosi(ConfirmInformationActivity.this, getResources()
						.getString(R.string.receiver_address));
				break;
			}
			if (TextUtils.isEmpty(userMobileInput.getText().toString().trim())) {
				AppUtils.Tosi(ConfirmInformationActivity.this, getResources()
						.getString(R.string.contact_phone));
				break;
			}
			// The format check is delegated to AppUtils.isMobileNO on the trimmed text.
			if (!AppUtils.isMobileNO(userMobileInput.getText().toString()
					.trim())) {
				AppUtils.Tosi(ConfirmInformationActivity.this, getResources()
						.getString(R.string.phone_format_error));
				break;
			}
			if (TextUtils.isEmpty(locationAddressView.getText().toString()
					.trim())) {
				AppUtils.Tosi(ConfirmInformationActivity.this, "请选择区域");
				break;
			}
			if (TextUtils.isEmpty(userAddressInput.getText().toString().trim())) {
				AppUtils.Tosi(ConfirmInformationActivity.this, getResources()
						.getString(R.string.input_receiver_detail_address));
				break;
			}
			
			// Reached only when all five checks pass; nothing is sent until the dialog is
			// confirmed.
			showSubmitConfirmDialog();
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted. Only result code 10 with data replaces the region with the
		// CITY extra; a cancelled chooser leaves the old text.
		if (resultCode == 10 && data != null) {
			String address = data.getStringExtra("CITY");
			locationAddressView.setText(address);
		}
	};

	@Override
	public int getContentView() {
		return R.layout.activity_confirminfortion;
	}

	@Override
	public void initView() {
		confirmInfoLayout = (LinearLayout) findViewById(R.id.linerconfirminfo);
		confirmInfoLayout.setBackgroundColor(getResources().getColor(
				R.color.goyeah_bg));
		scoreDetailMode = getIntent().getIntExtra("isSocreDeatil", 0);
		// These keys are the ones handleMessage writes on success, so the form reopens with the
		// last submitted values.
		String name = AppPreferences.getInstance(this).getString("realName");
		String tel = AppPreferences.getInstance(this).getString("realMobile");

		String address = AppPreferences.getInstance(this).getString(
				"SAVE_PROVINCEANDCITY");
		String detailInfo = AppPreferences.getInstance(this).getString(
				"USER_DETAIL_ADDRESS");

		backButton = (ImageView) findViewById(R.id.back);
		userNameInput = (FontEditText) findViewById(R.id.userName);
		userMobileInput = (FontEditText) findViewById(R.id.usermobile);
		userAddressInput = (FontEditText) findViewById(R.id.useraddress);
		userRemarkInput = (FontEditText) findViewById(R.id.userremark);
		addressLayout = (RelativeLayout) findViewById(R.id.addressLayout22);
		locationAddressView = (FontTextView) findViewById(R.id.location_address);
		submitButton = (FontTextView) findViewById(R.id.sharing_publish_submit);

		userNameInput.setText(name);
		// A stored phone of "0" or an empty one leaves the field blank, so the user must type a
		// number.
		if (tel != null && !tel.isEmpty() && !tel.equals("0")) {
			userMobileInput.setText(tel);
		}
		locationAddressView.setText(address);
		userAddressInput.setText(detailInfo);
	}

	@Override
	public void initData() {
		// One client per activity. Every request it sends carries the stored USER_TOKEN, PLATFORM
		// "1" and the app version code.
		httpClient = new CookieFinalHttp(this);
		httpClient.addHeader("ACCESS_TOKEN",
				AppPreferences.getInstance(ConfirmInformationActivity.this)
						.getString("USER_TOKEN"));
		httpClient.addHeader("PLATFORM", "1");
		httpClient.addHeader("VERSION", GoYeahApplication.versionCode());
	}

	@Override
	public void initEvent() {
		// Depends on initView having assigned these views first; otherwise these calls would
		// throw.
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// Both cases close the progress dialog and persist the same four fields, so the next visit
		// is prefilled.
		case 10: {
			closeProgressDialog();
			String name = userNameInput.getText().toString().trim();
			String userTel = userMobileInput.getText().toString().trim();
			String userAddress = locationAddressView.getText().toString()
					.trim();
			String userAddressDetailInfo = userAddressInput.getText()
					.toString().trim();
			AppPreferences.getInstance(ConfirmInformationActivity.this).save(
					"realName", name);
			AppPreferences.getInstance(ConfirmInformationActivity.this).save(
					"realMobile", userTel);
			AppPreferences.getInstance(ConfirmInformationActivity.this).save(
					"SAVE_PROVINCEANDCITY", userAddress);
			AppPreferences.getInstance(ConfirmInformationActivity.this).save(
					"USER_DETAIL_ADDRESS", userAddressDetailInfo);
			// The remark is not persisted; it travels only in this broadcast.
			String beizhuInformation=userRemarkInput.getText().toString().trim();
			Intent intent = new Intent();
			intent.putExtra("beizhuInformation",beizhuInformation);
			intent.setAction("APPLYPRIZE_ADDRESS");
			sendBroadcast(intent);
			finish();
			break;
		}

		case 11: {
			closeProgressDialog();
			String name = userNameInput.getText().toString().trim();
			String userTel = userMobileInput.getText().toString().trim();
			String addresProvinceAndCity = locationAddressView.getText()
					.toString().trim();
			String userAddressDetailInfo = userAddressInput.getText()
					.toString().trim();
			String userRemarkInfo = userRemarkInput.getText().toString().trim();
			AppPreferences.getInstance(ConfirmInformationActivity.this).save(
					"realName", name);
			AppPreferences.getInstance(ConfirmInformationActivity.this).save(
					"realMobile", userTel);
			AppPreferences.getInstance(ConfirmInformationActivity.this).save(
					"SAVE_PROVINCEANDCITY", addresProvinceAndCity);
			AppPreferences.getInstance(ConfirmInformationActivity.this).save(
					"USER_DETAIL_ADDRESS", userAddressDetailInfo);

			// The caller gets all five fields under USER_BUNDLE with result code 200.
			Bundle bundle = new Bundle();
			bundle.putString("USERNAME", name);
			bundle.putString("USERMOBILE", userTel);
			bundle.putString("USERPROVINCE", addresProvinceAndCity);
			bundle.putString("USERADDDETAIL", userAddressDetailInfo);
			bundle.putString("USERBEIZHUINFO", userRemarkInfo);
			Intent data = new Intent();
			data.putExtra("USER_BUNDLE", bundle);
			setResult(200, data);
			finish();
			break;
		}
		}
	}

	/**
	 * Each button listener receives this activity so it can act on it after the user chooses.
	 */
	private void showSubmitConfirmDialog(){
		 AlertDialog dialog=new AlertDialog.Builder(this)  
		 .setMessage("是否确认提交?")                         
		 .setPositiveButton(getResources().getString(R.string.address_ok),  
		 new ConfirmInfoOkListener(this))  
		 .setNegativeButton(getResources().getString(R.string.address_cancel),  
		 new ConfirmInfoCancelListener(this))  
		  
		 .create();           //创建对话框  
		 dialog.show();           //显示对话框 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 提交奖品收货地址
	 */
	final void submitExpressInfo() {
		// The progress dialog stays up until handleMessage or sendHandlerMessage closes it.
		showProgressDialog();
		// The stored user id goes both into the URL path and into the playerId parameter.
		String playId = AppPreferences.getInstance(this).getString("USER_ID");
		String requestUrl = "http://www.app-server.example:80/GoYeahClient/client/player/updateexpress/"
				+ playId;
		String name = userNameInput.getText().toString().trim();
		String userTel = userMobileInput.getText().toString().trim();
		String addresProvinceAndCity = locationAddressView.getText().toString()
				.trim();
		String userAddressDetailInfo = userAddressInput.getText().toString()
				.trim();

		AjaxParams params = new AjaxParams();
		params.put("playerId", playId);
		params.put("userName", name);
		params.put("userPhone", userTel);
		// This avoids repeating the region. Example: region "Hubei Wuhan" with detail "Hubei Wuhan
		// Road 1" is sent unchanged. Detail "Road 1" becomes "Hubei WuhanRoad 1", joined with no
		// separator.
		if (userAddressDetailInfo.contains(addresProvinceAndCity)) {
			params.put("userAddress", userAddressDetailInfo);
		} else {
			params.put("userAddress", addresProvinceAndCity
					+ userAddressDetailInfo);
		}

		// The callback is given the name and phone as they were when the request was sent.
		httpClient.post(requestUrl, params, new AddressSaveCallback(this, name,
				userTel));
	}

	/**
	 * 发送消息
	 * 
	 * @param what
	 *            数值
	 * @param msg
	 *            消息内容
	 */
	private void sendHandlerMessage(int what, String msg) {
		// The progress dialog is closed even when no handler exists. In that case the message is
		// built but dropped.
		closeProgressDialog();
		Message message = new Message();
		message.obj = msg;
		message.what = what;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

}
