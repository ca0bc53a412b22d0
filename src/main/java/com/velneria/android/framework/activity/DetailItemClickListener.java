/*
 * Item-click listener for the image detail grid; its handler is empty, so tapping a grid item does
 * nothing here.
 */
package com.velneria.android.framework.activity;

import android.view.View;
import android.widget.AdapterView;

class DetailItemClickListener implements AdapterView.OnItemClickListener {

	final ImgcImgDetail detail;

	DetailItemClickListener(ImgcImgDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 忽略被选中
	}

}
