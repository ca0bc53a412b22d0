/*
 * Shares either a web link with title, summary and image, or a single local image, to QQ through
 * the Tencent SDK, and reports the outcome to a ShareBackImpl tagged ShareType.QQ. The constructor
 * prepares the SDK instance and sharing() builds the request bundle and launches the share. The
 * host activity must pass its onActivityResult calls here so the SDK can deliver the result to
 * onComplete, onError or onCancel.
 */
package com.velneria.goyeah.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShare implements IUiListener {
	
	private Activity activity;
	private String appId;
	private String targetUrl, title, summary, imageUrl, appName;
	private String imageLocalUrl;
	private boolean localImage;
	/**
	 * Static, so the first QQShare created in the process fixes the appId and activity that every
	 * later instance uses.
	 */
	private static Tencent tencentApi;
	private ShareBackImpl shareBack; // 定义成功失败及取消操作时需要的回调接口接
    private ShareBackImpl.ShareType shareType = ShareBackImpl.ShareType.QQ;

	public QQShare(ShareBackImpl shareBack,Activity activity, String appId, 
			String targetUrl, String title, String summary, String imageUrl, String appName,
			String imageLocalUrl,boolean localImage) {
		this.activity = activity;
		this.appId = appId;
		this.shareBack = shareBack; // 出部失败及取消时，回调对象
		this.targetUrl = targetUrl;
		this.title = title;
		this.summary = summary;
		this.imageUrl = imageUrl;
		this.appName = appName;
		this.imageLocalUrl = imageLocalUrl;
		this.localImage = localImage;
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
		// With localImage set, the bundle carries only the local image path plus appName; title,
		// summary, targetUrl and imageUrl are not sent.
		if (localImage) {
			bundle.putInt("req_type", 5);
			bundle.putString("imageLocalUrl", imageLocalUrl);
		}else{
			bundle.putInt("req_type", 1);
			bundle.putString("title", title);
			bundle.putString("summary", summary);
			bundle.putString("targetUrl", targetUrl);
			bundle.putString("imageUrl", imageUrl);
		}
		bundle.putString("appName", appName);
		bundle.putInt("cflag", 0x00);
		tencentApi.shareToQQ(activity, bundle, this);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10103: QQ分享的请求码
		if (requestCode == 10103) {
			// Only a result of -1, Android's RESULT_OK, is routed to this listener through
			// handleResultData; the SDK still receives every result on the line after this block.
			if(resultCode == -1){
				Tencent.handleResultData(data, this);
			}
		}
		tencentApi.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCancel() {
		Log.i("goyeah", "onCancel");
		if (shareBack != null) {
			shareBack.onCancel(shareType);
		}
	}

	@Override
	public void onError(UiError e) {
		Log.i("goyeah", "onError");
		if (shareBack != null) {
		   shareBack.onError(shareType, e.errorCode, e.errorMessage);
		}
	}

	@Override
	public void onComplete(Object response) {
		Log.i("goyeah", "qq_new_onComplete");
		if (shareBack != null) {
			shareBack.onComplete(shareType, response.toString());
		}
	}
}
