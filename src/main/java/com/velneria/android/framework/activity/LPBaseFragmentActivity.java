/*
 * FragmentActivity counterpart of LPBaseActivity: onCreate sets getContentView's layout, then runs
 * initView, initEvent and initData in order, so data loading can assume views and listeners are
 * ready.
 */
package com.velneria.android.framework.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class LPBaseFragmentActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		initView();
		initEvent();
		initData();
	}
	public abstract int getContentView();

	public abstract void initView();

	public abstract void initEvent();

	public abstract void initData();

}
