/*
 * Shares a text and an optional image to Weibo and maps the Weibo response onto ShareBackImpl
 * callbacks tagged ShareType.SINA. The constructor creates and registers the Weibo API and
 * sharing() builds and sends the message. The host activity must pass new intents to onNewIntent
 * so that responses reach onResponse.
 */
package com.velneria.goyeah.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.velneria.android.framework.util.ToastUtils;
import com.velneria.goyeah.util.DebugLog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import cu.c_2;
import cu.f_2;
import cu.g_2;
import cu.n_2;
import cu.t_2;

public class SinaShare implements f_2.b_2{

	/**
	 * 应用的回调页
	 */
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	/**
	 * 应用申请的SCOPE权限
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	private ShareBackImpl shareBack;
	private String appKey, text;
	private Bitmap logo;
	private g_2 weiboApi = null;
	private Activity activity;
    private Bitmap previewBitmap;
    private cv.a_2 shareInfo;
    private ShareBackImpl.ShareType shareType = ShareBackImpl.ShareType.SINA;
    private Bundle savedState;

	public SinaShare(Bundle savedState,Activity activity, String appKey, String text, Bitmap logo, Bitmap previewBitmap) {
		this.activity = activity;
		this.appKey = appKey;
		this.text = text;
		this.logo = logo;
		this.previewBitmap = previewBitmap;
		this.savedState = savedState;
		initWeibo(savedState);
	}

	/**
	 * @see {@link Activity#onNewIntent}
	 */
	public void onNewIntent(Intent intent) {
		if(weiboApi != null)
			weiboApi.handleWeiboResponse(intent, this);
	}

	private void initWeibo(Bundle savedInstanceState) {
		DebugLog.D("打印"+previewBitmap);
		DebugLog.D("打印"+shareInfo);
		weiboApi = t_2.createWeiboAPI(activity, appKey);
		weiboApi.registerApp();
		// A non-null saved state means the activity is being recreated, so the intent it was
		// launched with is checked for a pending Weibo response.
		if (savedInstanceState != null) {
			weiboApi.handleWeiboResponse(activity.getIntent(), this);
		}
	}

	public void sharing() {
		sendWeiboMessage();
	}

	private void sendWeiboMessage() {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		TextObject textObject = new TextObject();
		textObject.n = text;
		weiboMessage.a = textObject;
		
		Log.i("weibo_dev","weibo_logo:"+logo);
		// A null logo sends the text alone.
		if(logo != null){
			ImageObject tempImgObj = new ImageObject();
			tempImgObj.setImageObject(logo);
			weiboMessage.b = tempImgObj;
		}

		// 2. 初始化从第三方到微博的消息请求
		n_2 request = new n_2();
		// The request is tagged with the current time in milliseconds, as a string.
		request.a = String.valueOf(System.currentTimeMillis());
		request.c = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		if (weiboApi.isWeiboAppSupportAPI()) {
			weiboApi.sendRequest(activity, request);
		} else {
			ToastUtils.toastLong(activity, "api不支持微博分分享");
		}
	}

	@Override
	public void onResponse(c_2 baseResp) {
		// Without a callback object, the response is dropped.
		if (shareBack == null) {
			return;
		}
		// The values 0, 1 and 2 lead to complete, cancel and error; any other value is ignored. On
		// error, b itself is passed as the error code and c as the message.
		switch (baseResp.b) {
		case 0:
			shareBack.onComplete(shareType, baseResp.c);
			break;
		case 1:
			shareBack.onCancel(shareType);
			break;
		case 2:
			shareBack.onError(shareType, baseResp.b, baseResp.c);
			break;
		}
	}

}
