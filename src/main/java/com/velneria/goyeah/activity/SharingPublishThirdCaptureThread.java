/*
 * Background thread for a camera result for the third image. It follows the same steps as the
 * other capture threads, with codes 10, 11 and 23: it fetches the picture from photoPicker, stores
 * imagePath3 and decodes it into pendingBitmap3.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Bundle;

import com.velneria.goyeah.util.DebugLog;

class SharingPublishThirdCaptureThread extends Thread{
	
	final SharingPublishActivity activity;
	
	SharingPublishThirdCaptureThread(SharingPublishActivity activity, int requestCode, Intent data) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.data = data;
	}

	private final int requestCode;
	private final Intent data;
	
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(10);
		Bundle bundle = activity.photoPicker.getBitmap(requestCode, data, false);
		if (bundle == null)
			return;
		activity.imagePath3 = bundle.getString("path");
		DebugLog.D("拍照后的路径==="+activity.imagePath3);
		activity.handler.sendEmptyMessage(11);
		if (activity.imagePath3 == null) {
			return;
		} else {
			activity.pendingBitmap3 = activity.getUsableImage(activity.imagePath3);
			// Message 23 is sent only after pendingBitmap3 is assigned, so the handler can read
			// it.
			activity.handler.sendEmptyMessage(23);
		}
	}
}
