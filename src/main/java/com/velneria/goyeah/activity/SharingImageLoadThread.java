/*
 * Worker thread that resolves a picked gallery image's path from the intent, then loads a usable
 * bitmap into the third image slot off the UI thread.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.net.Uri;

/**
 * 图片读取和压缩检测的线程。
 * 
 */
class SharingImageLoadThread extends Thread {
	private final Intent intent;

	final SharingPublishActivity activity;

	SharingImageLoadThread(SharingPublishActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
		Uri uri = intent.getData();
		activity.handler.sendEmptyMessage(10);
		// 相册选取得到存取路径
		activity.imagePath3 = activity.queryImagePath(uri);
		// 取得可使用的图片
		if (activity.imagePath3 != null) {
			activity.pendingBitmap3 = activity.getUsableImage(activity.imagePath3);
			activity.handler.sendEmptyMessage(23);
		}
	}
}
