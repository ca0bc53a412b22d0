/*
 * Runnable that downloads the new app version from the server path held in the activity's
 * newVersionAddress, passing the activity's progress dialog and handler3 to the downloader.
 */
package com.velneria.goyeah.activity;

import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.HttpFileDownloader;

class DownloadUpdateTask implements Runnable{

	final SettingActivity activity;
	
	DownloadUpdateTask(SettingActivity activity) {
		this.activity = activity;
	};

	@Override
	public void run() {
		try {
			DebugLog.D("下载地址"+"http://admin.appserver.example/GoYeahAdmin"+activity.newVersionAddress);
			// Any exception from the download becomes a -2 handler message on the activity.
			HttpFileDownloader.getFileFromServer("http://admin.appserver.example/GoYeahAdmin"+activity.newVersionAddress, activity.updateProgressDialog, activity.handler3,10);  
        } catch (Exception e) {
        	activity.sendHandlerMessage(-2, "下载新版本失败");
        }		
	};
}
