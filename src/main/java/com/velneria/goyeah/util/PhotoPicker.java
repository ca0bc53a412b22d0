/*
 * Launches the camera for a numbered slot and later turns the result into a file path. startCream
 * creates a timestamped target file, remembers it for that slot and starts the camera with request
 * code 3 plus the slot. getBitmap maps the request code back to the slot, prefers that file, and
 * falls back to saving the returned thumbnail. The same instance must handle the result, since the
 * target files are kept only in its array.
 */
package com.velneria.goyeah.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照取图: startCream(位置)打开相机, 照片存入AppConfig.IMAGES_PATH, 返回requestCode为3+位置;
 * onActivityResult里用getBitmap(requestCode, data, ...)取得照片路径(Bundle的"path").
 */
public class PhotoPicker {

	private Activity activity;
	/** 每个位置(1-3)拍照的文件 **/
	private File[] photoFiles = new File[4];

	public PhotoPicker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 打开相机, 照片放在第slot个位置
	 */
	public void startCream(int slot) {
		File dir = new File(AppConfig.IMAGES_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The slot indexes a four-element array, so values outside 0..3 throw; getBitmap only
		// resolves slots 1 to 3.
		photoFiles[slot] = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFiles[slot]));
		// Example: slot 2 uses request code 5.
		activity.startActivityForResult(intent, 3 + slot);
	}

	/**
	 * 取拍照结果. 相机写了文件时返回该文件路径; 只带回缩略图(data的"data")时, 把缩略图存成文件.
	 * withBitmap为true时Bundle的"bitmap"另带图片. 没有照片时返回null.
	 */
	public Bundle getBitmap(int requestCode, Intent data, boolean withBitmap) {
		int slot = requestCode - 3;
		// Only request codes 4, 5 and 6 are handled; any other code returns null.
		if (slot < 1 || slot > 3) {
			return null;
		}
		File file = photoFiles[slot];
		Bitmap thumbnail = null;
		if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
			thumbnail = (Bitmap) data.getExtras().get("data");
		}
		// The thumbnail is saved only when the target file is missing or empty, so a full-size
		// photo written there always wins.
		if ((file == null || !file.exists() || file.length() == 0) && thumbnail != null) {
			file = new File(AppConfig.IMAGES_PATH, "camera_" + System.currentTimeMillis() + ".png");
			file.getParentFile().mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(file);
				// The PNG output is lossless; the quality value of 100 does not change it.
				thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		if (file == null || !file.exists()) {
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putString("path", file.getPath());
		// The "bitmap" extra is only the small thumbnail from the intent, never the full photo
		// read back from the file.
		if (withBitmap && thumbnail != null) {
			bundle.putParcelable("bitmap", thumbnail);
		}
		return bundle;
	}
}
