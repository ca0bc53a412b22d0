/*
 * Background thread for a camera result for the second image: it sends 9, gets the picture from
 * photoPicker, stores imagePath2, sends 11, then decodes the picture into pendingBitmap2 and sends
 * 22.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Bundle;

class SharingPublishSecondCaptureThread extends Thread{
	
	final SharingPublishActivity activity;
	
	SharingPublishSecondCaptureThread(SharingPublishActivity activity, int requestCode, Intent data) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.data = data;
	}

	private final int requestCode;
	private final Intent data;
	
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(9);
		Bundle bundle = activity.photoPicker.getBitmap(requestCode, data, false);
		if (bundle == null)
			return;
		activity.imagePath2 = bundle.getString("path");
		// Message 11 is sent even when the path is null, before the null check returns.
		activity.handler.sendEmptyMessage(11);
		if (activity.imagePath2 == null)
			return;
		activity.pendingBitmap2 = activity.getUsableImage(activity.imagePath2);
		activity.handler.sendEmptyMessage(22);
	}
}
