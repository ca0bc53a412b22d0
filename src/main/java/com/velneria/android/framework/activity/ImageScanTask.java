/*
 * Background scan that queries the MediaStore for JPEG and PNG images ordered by modification date
 * and builds one folder entry per distinct parent directory. The first image seen in a directory
 * becomes its cover path. The directory's image count comes from listing it with ScanFileFilter,
 * not from the query. Results and running totals are written into the ImgcImgList fields, then
 * message 1 is posted to its handler so the UI thread binds them.
 */
package com.velneria.android.framework.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.velneria.android.framework.bean.ImgcImageFloder;

import java.io.File;

class ImageScanTask implements Runnable {

	final ImgcImgList list;

	ImageScanTask(ImgcImgList list) {
		this.list = list;
	}

	@Override
	public void run() {
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver cProvider = list.getContentResolver();
		Cursor cursor = cProvider.query(mImageUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED);
		Log.e("TAG", cursor.getCount() + "");
		String firstImage = null;
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			Log.e("TAG", path);

			if (firstImage == null) {
				firstImage = path;
			}

			File parentFile = new File(path).getParentFile();
			if (parentFile == null) {
				continue;
			}
			String dirPath = parentFile.getAbsolutePath();
			ImgcImageFloder floder = null;

			// scannedDirs keeps each directory to a single entry, so later images in the same
			// folder are skipped.
			if (list.scannedDirs.contains(dirPath)) {
				continue;
			} else {
				list.scannedDirs.add(dirPath);
				floder = new ImgcImageFloder();
				floder.setDir(dirPath);
				floder.setFirstImagePath(path);
			}

			String[] names = parentFile.list(new ScanFileFilter(this));
			if (names == null) {
				continue;
			}
			int picSize = names.length;
			list.totalCount = list.totalCount + picSize;
			floder.setCount(picSize);
			list.folders.add(floder);
			// Tracks the fullest directory: counts of 3 then 7 leave maxCount at 7 and largestDir
			// at the second folder.
			if (picSize > list.maxCount) {
				list.maxCount = picSize;
				list.largestDir = parentFile;
			}
		}
		cursor.close();

		// 通知handler扫描图片完成
		list.scannedDirs = null;
		list.handler.sendEmptyMessage(1);
	}
}
