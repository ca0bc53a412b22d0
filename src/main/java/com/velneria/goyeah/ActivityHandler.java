/*
 * Turns messages posted to an activity's handler into UI actions by their what code: -1 reports a
 * failure with msg.obj, 0 shows the progress dialog, -2 forces a logout, and any other code goes
 * to the activity's own handleMessage.
 */
package com.velneria.goyeah;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.velneria.android.framework.util.ToastUtils;
import com.velneria.goyeah.activity.LoginActivity;
import com.velneria.goyeah.util.AppPreferences;

/**
 * ActivityHandler - 提供Activity中handler更新
 */
class ActivityHandler extends Handler {

    /**
     * activity -
     */
    final IBaseActivity activity;

    /**
     * 构造handler
     * 
     * @param activity
     *            Activity对象
     */
    ActivityHandler(IBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case -1:
            activity.failureOperation(msg.obj);
            break;
        case 0:
            activity.showProgressDialog();
            break;
        // Logout order: the login screen is started, the saved token is blanked and the login flag
        // set false, FINISH_HOME_TAB is broadcast, push is stopped, and only then does this
        // activity finish.
        case -2:
            ToastUtils.toastLong(activity.getSelfContext(), activity.getResources().getString(R.string.login_again));
            activity.startActivity(new Intent(activity.getSelfContext(), LoginActivity.class));
            AppPreferences.getInstance(activity.getSelfContext()).save("USER_TOKEN", "");
            AppPreferences.getInstance(activity.getSelfContext()).save("ISLOGIN", false);
            activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
            JPushInterface.stopPush(activity.getSelfContext());
            activity.finish();
            break;
        default:
            if (msg != null)
                activity.handleMessage(msg);
            break;
        }
    }

}
