/*
 * Handles the update flow's messages on the tab activity. A 10 message carries the downloaded
 * File, a -2 message reports a download failure and a -1 message reports a general request
 * failure; each branch closes its own progress dialog.
 */
package com.velneria.goyeah.activity;

import android.os.Handler;
import android.os.Message;

import com.velneria.goyeah.R;
import com.velneria.goyeah.util.AppUtils;

import java.io.File;

class AppUpdateHandler extends Handler  {
	final MainTabActivity activity;
	AppUpdateHandler(MainTabActivity activity){
		this.activity = activity;
	};
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10:
			File file = (File)msg.obj;
			// A null file means the download gave nothing to install, so only a failure toast is
			// shown.
			if(file != null){
				activity.progressDialog2.dismiss();
				activity.installApk(file);
			}else{
				AppUtils.Tosi(activity, "下载新版本失败" );
				activity.progressDialog2.dismiss();
			}
			break;
		case -2:
			String msgerr2 = (String) msg.obj;
			// Shows the text in obj when present and falls back to the fixed failure text when it
			// is null or empty.
			if (msgerr2 != null && msgerr2.length() > 0) {
				AppUtils.Tosi(activity, msgerr2);
			} else {
				AppUtils.Tosi(activity,"下载新版本失败");
			}
			activity.progressDialog2.dismiss();
			break;
		case -1:
			activity.closeProgressDialog();
			String msgerr = (String) msg.obj;
			if (msgerr != null && msgerr.length() > 0) {
				AppUtils.Tosi(activity, msgerr);
			} else {
				AppUtils.Tosi(activity,
						activity.getResources().getString(R.string.goyeah_request_failture));
			}
			break;
		default:
			break;
		}
	}
	
}
