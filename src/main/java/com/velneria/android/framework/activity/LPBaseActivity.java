/*
 * Base activity that sets the layout from getContentView, then calls initView, initEvent and
 * initData in that order, so subclasses can rely on views existing when wiring events.
 */
package com.velneria.android.framework.activity;

import android.app.Activity;
import android.os.Bundle;

public abstract class LPBaseActivity extends Activity {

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
