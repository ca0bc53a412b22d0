/*
 * Background thread that resolves a gallery Uri to a file path for the first image, decodes it
 * into pendingBitmap1 and sends 20 when the bitmap is ready.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.net.Uri;

class SharingPublishFirstUriThread extends Thread{
	
	final SharingPublishActivity activity;
	
	SharingPublishFirstUriThread(SharingPublishActivity activity, Intent data) {
		this.activity = activity;
		this.data = data;
	}

	private final Intent data;
	
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(8);
		Uri imgUri = data.getData();
		activity.imagePath1 = activity.queryImagePath(imgUri);
		// If the path cannot be resolved, only message 8 has been sent.
		if (activity.imagePath1 == null) {
			return;
		} else {
			activity.pendingBitmap1 = activity.getUsableImage(activity.imagePath1);
			activity.handler.sendEmptyMessage(20);
		}
	}
}
