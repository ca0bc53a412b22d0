/*
 * Runnable that decodes both chosen image paths through getUsableImage and saves them in order,
 * first image then second, on whatever thread runs it.
 */
package com.velneria.goyeah.activity;

class SharingPublishBothImagesTask implements Runnable{
	
	final SharingPublishActivity activity;
	
	SharingPublishBothImagesTask(SharingPublishActivity activity) {
		this.activity = activity;
	};

	@Override
	public void run() {
		activity.saveImage1(activity.getUsableImage(activity.imagePath1));
		activity.saveImage2(activity.getUsableImage(activity.imagePath2));
	}
}
