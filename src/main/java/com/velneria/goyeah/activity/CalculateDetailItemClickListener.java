/*
 * Item click handler for the purchase record rows of the calculation detail screen; it does
 * nothing, so tapping a row has no effect.
 */
package com.velneria.goyeah.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 计算详情的购买记录行：只用于查看，点击不打开其它界面
 */
class CalculateDetailItemClickListener implements AdapterView.OnItemClickListener {
	final CalcalateDeatilActivity activity;

	CalculateDetailItemClickListener(CalcalateDeatilActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}

