/*
 * Base for fragments hosted by an IBaseActivity: the layout is inflated once, then initHandler,
 * initView, initEvent and initData run in that order, and later onCreateView calls return the same
 * view. Messages on handler go through FragmentHandler back into failureOperation,
 * showProgressDialog or the subclass's handleMessage, while dialogs, toasts and image options are
 * delegated to the host activity.
 */
package com.velneria.goyeah;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 依存于IBaseActivity封装
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Cached so that a recreated view hierarchy reuses it and skips the init steps; no shown code
     * clears it.
     */
    private View rootView;

    public Handler handler;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {

            rootView = inflater.inflate(getContentView(), null);
            initHandler();
            initView(rootView);
            initEvent();
            initData();
        }
        // The cached view may still sit in an earlier container, and Android throws if a view that
        // has a parent is added again, so it is detached first.
        ViewGroup vp = (ViewGroup) rootView.getParent();
        if (vp != null) {
            vp.removeView(rootView);
        }
        return rootView;
    }

    protected void initHandler() {
        if (handler == null) {
            handler = new FragmentHandler(this);
        }
    }

    /**
     * If the fragment is detached the toast is skipped, but closeProgressDialog still runs and
     * then does nothing itself.
     */
    public void failureOperation(Object msgContent) {
        if(this.getActivity() != null) {
            ((IBaseActivity)this.getActivity()).failureToast(msgContent);
        }
        closeProgressDialog();
    }

    /**
     * @Description 初始化Handler中的UI更改信息处理
     * 
     * @param msg 消息
     */
    protected abstract void handleMessage(Message msg);

    /**
     * @Description 返回布局
     * 
     * @return 当前布局
     */
    public abstract int getContentView();

    /**
     * @Description 初始化View
     * 
     * @param view
     *            当前view
     */
    public abstract void initView(View view);

    /**
     * @Description 初始化View上控件事件
     */
    public abstract void initEvent();

    /**
     * @Description 为view赋予数据
     */
    public abstract void initData();

    @Override
    public void onResume() {
        super.onResume();
        // Every page reports under the same fixed name, MainScreen.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");

    }

    /**
     * Returns null when the fragment has no host activity, so callers must handle null.
     */
    protected ImageLoaderConfiguration getImageConfig() {
        if (getActivity() != null)
            return ((IBaseActivity) getActivity()).getImgConfig();
        return null;
    }

    protected DisplayImageOptions getDisplayImageOptions2(int failImg) {
        if (getActivity() != null)
            return ((IBaseActivity) getActivity()).getDisplayImageOptions(failImg);
        return null;
    }

    public void showProgressDialog() {
        if(this.getActivity() != null)
            ((IBaseActivity)this.getActivity()).showProgressDialog();
    }

    public void closeProgressDialog() {
        if(this.getActivity() != null)
            ((IBaseActivity)this.getActivity()).closeProgressDialog();
    }

}
