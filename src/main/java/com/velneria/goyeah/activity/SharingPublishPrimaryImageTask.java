/*
 * Runnable that decodes the first image path and passes the bitmap to saveImage1; its body matches
 * the retry task.
 */
package com.velneria.goyeah.activity;

class SharingPublishPrimaryImageTask implements Runnable{
	
	final SharingPublishActivity activity;
	
	SharingPublishPrimaryImageTask(SharingPublishActivity activity) {
		this.activity = activity;
	};

	@Override
	public void run() {
		activity.saveImage1(activity.getUsableImage(activity.imagePath1));
	};
}
