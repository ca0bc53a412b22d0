/*
 * Selection callback for the detail screen that shows the reported count on the send button, so a
 * count of 3 becomes 发送(3).
 */
package com.velneria.android.framework.activity;

import com.velneria.android.framework.util.SelectionListener;

class SelectCountListener implements SelectionListener {

	final ImgcImgDetail detail;

	SelectCountListener(ImgcImgDetail detail) {
		this.detail = detail;
	}

	@Override
	public void getCount(int conut) {
		detail.sendButton.setText("发送"+"("+conut+")");
	}
}
