/*
 * Created in ImgcImgList.onCreate, so it runs on the main thread. On message 1 from the scan it
 * builds the folder adapter, wires the click listeners and closes the loading dialog.
 */
package com.velneria.android.framework.activity;

import android.os.Handler;
import android.os.Message;

import picker.ui.FolderAdapter;

class ImgListHandler extends Handler {
	final ImgcImgList list;

	ImgListHandler(ImgcImgList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 绑定适配器
			list.folderAdapter = new FolderAdapter(list, list.folders);
			list.folderListView.setAdapter(list.folderAdapter);
			list.bindEvents();
			list.loadingDialog.cancel();
			break;
		default:
			break;
		}
	}
}
