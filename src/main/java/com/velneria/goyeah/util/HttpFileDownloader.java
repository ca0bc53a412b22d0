/*
 * Streams a URL to a file in external storage in 1 KB chunks, updating an optional ProgressDialog,
 * and then notifies a Handler. The whole download runs on the calling thread, so it must be called
 * off the main thread.
 */
package com.velneria.goyeah.util;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从服务器下载文件（新版本APK），下载时更新进度条，完成后把文件发给handler.
 */
public class HttpFileDownloader {

	/**
	 * 下载文件：完成后发送what消息，obj为下载的File；存储卡不可用时obj为null.
	 */
	public static void getFileFromServer(String path, ProgressDialog pd, Handler handler, int what) throws Exception {
		File file = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(5000);
			if (pd != null) {
				// getContentLength returns -1 when the server sends no length.
				pd.setMax(conn.getContentLength());
			}
			InputStream is = conn.getInputStream();
			// The file name is the URL text after the last slash; for example, ".../app.apk" gives
			// "app.apk". An existing file with that name is overwritten.
			file = new File(Environment.getExternalStorageDirectory(), path.substring(path.lastIndexOf('/') + 1));
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				if (pd != null) {
					pd.setProgress(total);
				}
			}
			fos.close();
			is.close();
		}
		// The message is sent even when storage is unavailable, with a null obj. Exceptions during
		// the download propagate instead, and then no message is sent.
		Message msg = handler.obtainMessage(what, file);
		handler.sendMessage(msg);
	}
}
