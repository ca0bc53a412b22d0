/*
 * Fixes the setup order for fragment subclasses. onCreateView is final: it inflates the layout id
 * from getContentView into rootView, then calls initView, initEvent and initData in that order, so
 * later steps can rely on the views found earlier.
 */
package base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>
 * Description:fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /** 跟视图 */
    protected View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        rootView = inflater.inflate(getContentView(), null);
        initView(rootView);
        initEvent();
        initData();
        return rootView;
    }

    /**
     * 获取跟视图UI
     *
     * @return 返回视图
     */
    public abstract int getContentView();

    /** 初始化控件ID **/
    public abstract void initView(View view);

    /** 初始化UI事件监听事件 **/
    public abstract void initEvent();

    /** 初始化数据 **/
    public abstract void initData();

}
