/*
 * Reacts to SettingActivity's update and request results by message code. Code -2 reports a
 * download failure and dismisses updateProgressDialog. Code -1 closes the general progress dialog
 * and reports a request failure. Code 10 installs the downloaded APK passed as a File, and any
 * other code is ignored.
 */
package com.velneria.goyeah.activity;

import android.os.Handler;
import android.os.Message;

import com.velneria.goyeah.R;
import com.velneria.goyeah.util.AppUtils;

import java.io.File;

class UpdateDownloadHandler extends Handler {
    final SettingActivity activity;

    UpdateDownloadHandler(SettingActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        File apkFile;
        String text;
        switch(message.what) {
            case -2:
                text = (String)message.obj;
                // message.obj becomes the toast text when it is a non-empty String; otherwise a
                // fixed download-failure text is shown.
                if(text != null && text.length() > 0) {
                    AppUtils.Tosi(this.activity, text);
                } else {
                    AppUtils.Tosi(this.activity, "下载新版本失败");
                }

                this.activity.updateProgressDialog.dismiss();
                return;
            case -1:
                this.activity.closeProgressDialog();
                text = (String)message.obj;
                if(text != null && text.length() > 0) {
                    AppUtils.Tosi(this.activity, text);
                } else {
                    AppUtils.Tosi(this.activity, this.activity.getResources().
                            getString(R.string.goyeah_request_failture));
                }

                return;
            case 10:
                // A null file is treated like a failed download. Either way updateProgressDialog
                // is dismissed, and in the success case that happens before installApk.
                apkFile = (File)message.obj;
                if(apkFile != null) {
                    this.activity.updateProgressDialog.dismiss();
                    this.activity.installApk(apkFile);
                } else {
                    AppUtils.Tosi(this.activity, "下载新版本失败");
                    this.activity.updateProgressDialog.dismiss();
                }

                return;
            default:
        }
    }
}
