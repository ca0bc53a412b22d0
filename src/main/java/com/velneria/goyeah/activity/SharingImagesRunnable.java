/*
 * Converts the first two chosen image paths into usable bitmaps and saves them in order, image 1
 * then image 2, off the UI thread.
 */
package com.velneria.goyeah.activity;

/**
 * 对晒单图片进行处理的线程。
 * 
 */
class SharingImagesRunnable implements Runnable {
	final SharingPublishActivity activity;

	SharingImagesRunnable(SharingPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 取得可使用的图片
		activity.saveImage1(activity.getUsableImage(activity.imagePath1));
		activity.saveImage2(activity.getUsableImage(activity.imagePath2));
	}
}
