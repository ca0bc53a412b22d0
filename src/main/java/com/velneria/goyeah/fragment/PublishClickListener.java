/*
 * Click handler for the publish button: users who are not logged in get the login dialog, others
 * open SharingPublishActivity with the extra HALLSHARINGFRAMENT set to 1.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;
import android.view.View;

import com.velneria.goyeah.BaseFragment;
import com.velneria.goyeah.activity.SharingPublishActivity;
import com.velneria.goyeah.util.AppUtils;

class PublishClickListener implements View.OnClickListener {
    final BaseFragment hallFragment;

    PublishClickListener(BaseFragment hallSharingFragment) {
        hallFragment = hallSharingFragment;
    }

    @Override
    public void onClick(View view) {
        // isLogin is called with false as its second argument, and its result alone decides
        // between the two branches.
        if(!AppUtils.isLogin(hallFragment.getActivity(), false)){
            AppUtils.LoginDialog(hallFragment.getActivity());
        }else{
            Intent intent = new Intent();
            intent.setClass(hallFragment.getActivity(), SharingPublishActivity.class);
            intent.putExtra("HALLSHARINGFRAMENT", 1);
            hallFragment.startActivity(intent);
        }
    }
}
