/*
 * Background thread that turns a camera result into the first image: it asks photoPicker for the
 * picture, stores its path and decoded bitmap in the activity, and signals each stage to the
 * handler with codes 8, 11 and 20.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Bundle;

class SharingPublishFirstCaptureThread extends Thread{
	
	final SharingPublishActivity activity;
	
	SharingPublishFirstCaptureThread(SharingPublishActivity activity, int requestCode, Intent data) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.data = data;
	}

	private final int requestCode;
	private final Intent data;
	
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(8);
		Bundle bundle = activity.photoPicker.getBitmap(this.requestCode, this.data, false);
		// A null bundle ends the thread after message 8, with no follow-up message.
		if (bundle == null)
			return;
		activity.imagePath1 = bundle.getString("path");
		activity.handler.sendEmptyMessage(11);
		if (activity.imagePath1 == null)
			return;
		activity.pendingBitmap1 = activity.getUsableImage(activity.imagePath1);
		activity.handler.sendEmptyMessage(20);
	}
}
