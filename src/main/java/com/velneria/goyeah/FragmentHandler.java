/*
 * Does for a BaseFragment what the activity handler does for an activity: -1 and 0 go to the
 * fragment's failure and progress helpers, -2 forces a logout, and other codes reach the
 * fragment's handleMessage.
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
 * FragmentHandler - 提供Fragment中handler更新
 */
class FragmentHandler extends Handler {

    /**
     * fragment -
     */
    final BaseFragment fragment;

    /**
     * 构造handler
     * 
     * @param activity
     *            Fragment对象
     */
    FragmentHandler(BaseFragment activity) {
        // Kept as a strong reference, so the fragment stays reachable for as long as this handler
        // is.
        this.fragment = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case -1:
            fragment.failureOperation(msg.obj);
            break;
        case 0:
            fragment.showProgressDialog();
            break;
        // Every logout step goes through getActivity(), so the fragment must still be attached;
        // the step finishes the host activity, not only the fragment.
        case -2:
            ToastUtils.toastLong(fragment.getActivity(), fragment.getResources().getString(R.string.login_again));
            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
            AppPreferences.getInstance(fragment.getActivity()).save("USER_TOKEN", "");
            AppPreferences.getInstance(fragment.getActivity()).save("ISLOGIN", false);
            fragment.getActivity().sendBroadcast(new Intent("FINISH_HOME_TAB"));
            JPushInterface.stopPush(fragment.getActivity());
            fragment.getActivity().finish();
            break;
        default:
            fragment.handleMessage(msg);
            break;
        }
    }

}
