/*
 * Lets the user type feedback and post it to the server. initData builds a cookie-aware HTTP
 * client that carries the stored user token, a platform flag and the app version as headers.
 * submitFeedback then sends the input box text as the content parameter, and feedbookClick routes
 * the back and submit buttons by view id. A submit dereferences httpClient, so initData must have
 * run before the first submit.
 */
package com.velneria.goyeah.activity;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.velneria.goyeah.GoYeahApplication;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.util.AppPreferences;

import net.tsz.afinal.http.AjaxParams;

/**
 * 用户反馈Activity
 * @类名	： FeedBookActivity
 */
@SuppressWarnings("unused")
public class FeedBookActivity extends IBaseActivity {
	EditText  feedbackInput; //反馈的内容
	private CookieFinalHttp httpClient;
	private String feedbackUrl = "http://www.server.example:80/GoYeahClient";
	@Override
	public int getContentView() {
		return R.layout.activity_feedbook;
	}

	@Override
	public void initView() {
		
		feedbackInput =(EditText) findViewById(R.id.feedbookContent); //得到反馈的输入框
		feedbackInput
				.setOnFocusChangeListener(new FocusChangeListener(this));
	}

	@Override
	public void initData() {
		// Headers are fixed once here, so a token saved to preferences later is not sent until
		// initData runs again.
		httpClient = new CookieFinalHttp(this);
		AppPreferences p = AppPreferences.getInstance(this);
		httpClient.addHeader("ACCESS_TOKEN",p.getString("USER_TOKEN"));
		httpClient.addHeader("PLATFORM", "1");
		httpClient.addHeader("VERSION", GoYeahApplication.versionCode());
	}

	@Override
	public void initEvent() {
		
	}
	
	private void submitFeedback(){
        getString(R.string.goyeah_message);
        AjaxParams params = new AjaxParams();
        params.put("content", feedbackInput.getText().toString());
        httpClient.post(feedbackUrl, params, new FeedbackResponseCallback(this));

	}	
	
	public void feedbookClick(View v){
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			case R.id.submit:
				submitFeedback();
				break;

		default:
			break;
		}
	}
	

	@Override
	protected void handleMessage(Message msg) {
		
	}
}
