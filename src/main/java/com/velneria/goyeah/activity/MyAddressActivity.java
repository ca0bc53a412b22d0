/*
 * Edits the user's delivery details: name, mobile, region and detailed address. initView prefills
 * the fields from AppPreferences, and initData prepares an HTTP client carrying token, platform
 * and version headers. The region is picked in ChooseAreaActivity and returned through
 * onActivityResult. On submit the input is checked and submitAddress posts it for the stored
 * USER_ID; handleMessage closes the progress dialog and, on message 2, stores the new values
 * locally, sets result 10 and finishes.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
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

public class MyAddressActivity extends IBaseActivity implements View.OnClickListener {

    private LinearLayout rootLayout;

    private ImageView backButton;

    private FontTextView submitButton;
    private FontEditText realNameEdit;
    private FontEditText mobileEdit;
    private FontEditText addressEdit;

    private LinearLayout bodyLayout;


    private CookieFinalHttp httpClient;
    private String realName;
    private String mobile;
    private String address;
    private RelativeLayout addressLayout;
    private FontTextView locationText;


    @Override
    public int getContentView() {
        return R.layout.activity_address;
    }

    @Override
    public void initView() {

        rootLayout = (LinearLayout) findViewById(R.id.linermyaddress);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));

        backButton = (ImageView) findViewById(R.id.back);
        bodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);
        realNameEdit = (FontEditText)findViewById(R.id.realName) ;
        mobileEdit = (FontEditText)findViewById(R.id.mobile) ;
        addressEdit = (FontEditText)findViewById(R.id.address);
        addressLayout=(RelativeLayout)findViewById(R.id.addressLayout22);
        locationText = (FontTextView) findViewById(R.id.location_address);
        submitButton = (FontTextView) findViewById(R.id.sharing_publish_submit);

        String realName = AppPreferences.getInstance(MyAddressActivity.this).getString("realName");
        String mobile = AppPreferences.getInstance(MyAddressActivity.this).getString("realMobile");
        String address = AppPreferences.getInstance(MyAddressActivity.this).getString("SAVE_PROVINCEANDCITY");
        String address2 = AppPreferences.getInstance(MyAddressActivity.this).getString("USER_DETAIL_ADDRESS");
         // The region is shown as stored; the other values are skipped when they hold the text
         // "null" or, for the mobile, "0".
         locationText.setText(address);
        if (!"null".equals(realName)) {
            realNameEdit.setText(realName);
        }
        if (!"0".equals(mobile)) {
            mobileEdit.setText(mobile);
        }
        if (!"null".equals(address2)) {
            addressEdit.setText(address2);
           }

        bodyLayout.setVisibility(View.VISIBLE);
 }


    @Override
    public void initData() {
        httpClient = new CookieFinalHttp(this);
        // Headers are added once here, so initData must run before submitAddress uses this client;
        // the token is read at this moment only.
        httpClient.addHeader("ACCESS_TOKEN", AppPreferences.getInstance(MyAddressActivity.this).getString("USER_TOKEN"));
        httpClient.addHeader("PLATFORM", "1");
        httpClient.addHeader("VERSION", GoYeahApplication.versionCode());

    }




    @Override
    public void initEvent() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AppUtils.CloseInput(MyAddressActivity.this);
                MyAddressActivity.this.finish();
                break;
            case R.id.addressLayout22:
                // Opens the region picker with request code 100; the choice comes back through
                // onActivityResult.
                Intent intent=new Intent();
                intent.setClass(MyAddressActivity.this, ChooseAreaActivity.class);
                startActivityForResult(intent,100);
                break;
            case R.id.sharing_publish_submit:
                // Checks run in order: name, mobile present, mobile format via
                // AppUtils.isMobileNO, region, detailed address. The first failure shows its
                // message and stops, and every check uses trimmed text.
                if (TextUtils.isEmpty(realNameEdit.getText().toString().trim())) {
                    AppUtils.Tosi(MyAddressActivity.this, getResources().getString(R.string.receiver_address));
                    return;
                }
                if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
                    AppUtils.Tosi(MyAddressActivity.this, getResources().getString(R.string.contact_phone));
                    return;
                }
                if (!AppUtils.isMobileNO(mobileEdit.getText().toString().trim())) {
                    AppUtils.Tosi(MyAddressActivity.this, getResources().getString(R.string.phone_format_error));
                    return;
                }
                if (TextUtils.isEmpty(locationText.getText().toString().trim())) {
                    AppUtils.Tosi(MyAddressActivity.this, "请选择区域");
                    return;
                }
                if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
                    AppUtils.Tosi(MyAddressActivity.this, getResources().getString(R.string.input_receiver_detail_address));
                    return;
                }
                // After submitting, control falls through to default, which only breaks.
                submitAddress();

            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 10 with data updates the region, and the request code is not checked;
        // any other result leaves the previous region.
        if (resultCode == 10&&intent!=null) {
            String area = intent.getStringExtra("CITY");
           locationText.setText(area);
          }

    }

    /**
     * 提交地址
     */
    private void submitAddress() {
        // The dialog opened here is closed in handleMessage.
        showProgressDialog();
        String playerId = AppPreferences.getInstance(MyAddressActivity.this).getString("USER_ID");
        String url = "http://www.service-host.example:80/GoYeahClient/client/player/updateexpress/" + playerId;
        AjaxParams requestParams = new AjaxParams();
        // Name and phone are sent untrimmed, while the region and detailed address below are
        // trimmed.
        requestParams.put("userName", realNameEdit.getText().toString());
        requestParams.put("userPhone", mobileEdit.getText().toString());

        final String location = locationText.getText().toString().trim();
        final String address = addressEdit.getText().toString().trim();
        // Avoids repeating the region. Example: region "Guangdong Shenzhen" with address "Nanshan
        // Rd 1" sends "Guangdong ShenzhenNanshan Rd 1" with no separator, while an address that
        // already contains "Guangdong Shenzhen" is sent unchanged.
        if (address.contains(location)) {
            requestParams.put("userAddress", address);
        } else {
            requestParams.put("userAddress", location + address);
        }
        requestParams.put("playerId", playerId);
        // The reply goes to MyAddressCallback; playerId appears both in the URL path and in the
        // form body.
        httpClient.post(url, requestParams, new MyAddressCallback(this));
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            /**
             * 失败
             */
            case -1:
 				closeProgressDialog();
                String obj = (String) msg.obj;
                // Shows the text carried in msg.obj when there is any, otherwise the generic
                // failure text.
                if (obj != null && obj.length() > 0) {
                    AppUtils.Tosi(MyAddressActivity.this, obj);
                } else {
                    AppUtils.Tosi(MyAddressActivity.this, getResources().getString(R.string.goyeah_request_failture));
                }
                break;
            /**
             * 请求数据成功
             */
            case 1:
				closeProgressDialog();
                // Fills the inputs from the realName, mobile and address fields, skipping the text
                // "null" and, for mobile, also "0".
                if (!"null".equals(realName)) {
                    realNameEdit.setText(realName);
                    }
                if (!"null".equals(mobile) && !"0".equals(mobile)) {
                    mobileEdit.setText(mobile);
                    }
                if (!"null".equals(address)) {
                    addressEdit.setText(address);
                   }
                bodyLayout.setVisibility(View.VISIBLE);
                break;
            /**
             * 更新成功
             */
            case 2:
				closeProgressDialog();

                AppUtils.Tosi(MyAddressActivity.this, getResources().getString(R.string.update_success));
                //保存本地用户信息
                AppPreferences.getInstance(MyAddressActivity.this).save("realName", realNameEdit.getText().toString());
                AppPreferences.getInstance(MyAddressActivity.this).save("realMobile", mobileEdit.getText().toString());
                // SAVE_PROVINCEANDCITY gets the trimmed region, realAddress the untrimmed region
                // joined to the detailed address, and USER_DETAIL_ADDRESS the detail alone.
                // initView reads realName, realMobile, SAVE_PROVINCEANDCITY and
                // USER_DETAIL_ADDRESS back on the next visit.
                String location = locationText.getText().toString().trim();
                AppPreferences.getInstance(MyAddressActivity.this).save("SAVE_PROVINCEANDCITY", location);
                String location2 = locationText.getText().toString();
                String address2 = addressEdit.getText().toString();
                AppPreferences.getInstance(MyAddressActivity.this).save("realAddress",location2+address2);
                AppPreferences.getInstance(MyAddressActivity.this).save("USER_DETAIL_ADDRESS", address2);
                // Result code 10 is set only after a successful update, just before closing.
                setResult(10);
                MyAddressActivity.this.finish();
                break;
        }
    }
}
