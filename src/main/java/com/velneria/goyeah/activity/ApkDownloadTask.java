/*
 * Downloads the update package from a server path built from the activity's versionAddress,
 * showing progress in progressDialog2 and passing the result to handler2. Any exception thrown
 * during the download is reported through showMessage with -2.
 */
package com.velneria.goyeah.activity;

import android.util.Log;

import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.HttpFileDownloader;

class ApkDownloadTask implements Runnable {
	final MainTabActivity activity;
	ApkDownloadTask(MainTabActivity activity){
		this.activity = activity;
	};
	
	public void run() {
		try {
			Log.i("lilei", "Result==下载地址"+ "http://admin.app.example/GoYeahAdmin"+activity.versionAddress);
			DebugLog.D("下载地址"+ "http://admin.app.example/GoYeahAdmin"+activity.versionAddress);
			// the downloaded file is posted to handler2 with what == 10
			HttpFileDownloader.getFileFromServer("http://admin.app.example/GoYeahAdmin"+activity.versionAddress, activity.progressDialog2, activity.handler2,10);
		} catch (Exception e) {
			// The -2 code matches the download-failure branch of the update handler, which shows a
			// toast and dismisses progressDialog2.
			activity.showMessage(-2,"下载新版本失败");
		}
	}
};
