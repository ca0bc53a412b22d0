/*
 * Background thread that resolves a gallery Uri into imagePath2 through queryImagePath, decodes it
 * into pendingBitmap2 and sends 22; message 9 goes out first.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.net.Uri;

class SharingPublishSecondUriThread extends Thread{
	
	final SharingPublishActivity activity;
	
	SharingPublishSecondUriThread(SharingPublishActivity activity, Intent data) {
		this.activity = activity;
		this.data = data;
	}

	private final Intent data;
	
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(9);
		Uri img2Uri = data.getData();
		activity.imagePath2 = activity.queryImagePath(img2Uri);
		// An unresolved path stops here with only message 9 sent.
		if (activity.imagePath2 == null)
			return;
		activity.pendingBitmap2 = activity.getUsableImage(activity.imagePath2);
		activity.handler.sendEmptyMessage(22);
	}
}
