/*
 * Shares a link with a title, a summary and one image URL to QZone through the Tencent SDK, and
 * reports the outcome to a ShareBackImpl tagged ShareType.QQZONE. Construction creates the SDK
 * instance and sharing() sends the request. The host activity must forward onActivityResult here
 * so the SDK can call back onComplete, onError or onCancel.
 */
package com.velneria.goyeah.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QZoneShare implements IUiListener {
	
	private Activity activity;
	private String appId;
	private String targetUrl, title, summary, imageUrl, appName;
	/**
	 * Unlike in QQShare, this is an instance field that is null at construction, so each
	 * QZoneShare creates its own Tencent instance.
	 */
	private Tencent tencentApi;
	private ShareBackImpl shareBack; // 定义成功失败及取消操作时需要的回调接口接
    private ShareBackImpl.ShareType shareType = ShareBackImpl.ShareType.QQZONE;

	public QZoneShare(Activity activity, ShareBackImpl shareBack,String appId, String targetUrl,
			String title, String summary, String imageUrl, String appName) {
		this.activity = activity;
		this.shareBack = shareBack; // 出部失败及取消时，回调对象
		this.appId = appId;
		this.targetUrl = targetUrl;
		this.title = title;
		this.summary = summary;
		this.imageUrl = imageUrl;
		this.appName = appName;
		initTencent();
	}

	private void initTencent() {
		if (tencentApi == null)
			tencentApi = Tencent.createInstance(appId, activity);
	}

	public void sharing() {
		doShare();
	}

	private void doShare() {
		final Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", title);
		bundle.putString("summary", summary);
		bundle.putString("targetUrl", targetUrl);
		bundle.putString("appName", appName);
		// The image goes in as a one-element string list under imageUrl, rather than the single
		// string that QQShare uses.
		ArrayList<String> imgUrls = new ArrayList<String>();
		imgUrls.add(imageUrl);
		bundle.putStringArrayList("imageUrl", imgUrls);
		tencentApi.shareToQzone(activity, bundle, this);
	}

	/**
	 * Passes every result straight to the SDK, with no check on the request or result code.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		tencentApi.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onComplete(Object response) {
		Log.i("goyeah", "qqzone_new_onComplete");
		if (shareBack != null) {
			shareBack.onComplete(shareType, response.toString());
		}
	}

	@Override
	public void onError(UiError e) {
		Log.i("goyeah", "onError");
		Log.i("share_dev", "Result==error"+"错误");
		if (shareBack != null) {
			   shareBack.onError(shareType, e.errorCode, e.errorMessage);
		}
	}
	

	@Override
	public void onCancel() {
		Log.i("goyeah", "onError");
		if (shareBack != null) {
			shareBack.onCancel(shareType);
		}
	}
}
