/*
 * Runnable that decodes imagePath1 with getUsableImage and saves the result through saveImage1.
 */
package com.velneria.goyeah.activity;

class SharingPublishPrimaryImageRetryTask implements Runnable{

	final SharingPublishActivity activity;
	
	SharingPublishPrimaryImageRetryTask(SharingPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.saveImage1(activity.getUsableImage(activity.imagePath1));
	}

}
