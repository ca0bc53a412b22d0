/*
 * Opens the detail screen for the tapped folder, passing that folder and the current chosen paths.
 * It starts the screen with request code 2, and ImgcImgList acts on the result code.
 */
package com.velneria.android.framework.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FolderClickListener implements AdapterView.OnItemClickListener {
	final ImgcImgList list;

	FolderClickListener(ImgcImgList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(list, ImgcImgDetail.class);
		i.putExtra("INTNET_IMG_FOLDER", list.folders.get(position));
		i.putStringArrayListExtra("INTNET_IMG_CHOOSE", list.chosenImages);
		list.startActivityForResult(i, 2);
	}
}
