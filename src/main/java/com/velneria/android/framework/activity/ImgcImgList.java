/*
 * Lists image folders found on external storage and forwards the final selection to its caller.
 * onCreate clears the shared ImagePickerAdapter.selectedPaths, creates the handler, then starts
 * ImageScanTask on a new thread behind a progress dialog. When the scan posts message 1,
 * ImgListHandler binds the adapter and calls bindEvents, so folder taps only work after loading.
 * Tapping a folder opens ImgcImgDetail, whose result code decides what happens next.
 */
package com.velneria.android.framework.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.velneria.android.framework.R;
import com.velneria.android.framework.bean.ImgcImageFloder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import picker.ui.FolderAdapter;
import picker.ui.ImagePickerAdapter;

public class ImgcImgList extends Activity implements View.OnClickListener {

	ArrayList<ImgcImageFloder> folders = new ArrayList<ImgcImageFloder>();
	/**
	 * The scan uses this set to keep one entry per directory, and sets it to null once scanning
	 * ends.
	 */
	HashSet<String> scannedDirs = new HashSet<String>();
	ProgressDialog loadingDialog;

	Handler handler;
	FolderAdapter folderAdapter;
	ListView folderListView;
	int totalCount = 0;
	File largestDir;
	int maxCount;

	private ImageView cancelButton;
	ArrayList<String> chosenImages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imgc_imglist);
		folderListView = (ListView) findViewById(R.id.imglist);
		cancelButton = (ImageView) findViewById(R.id.imglist_cancer);
		chosenImages.clear();
		if (ImagePickerAdapter.selectedPaths != null) {
			ImagePickerAdapter.selectedPaths.clear();
		}
		// The handler must exist before the scan thread starts, since the thread posts to it when
		// done.
		initHandler();
		loadImages();

	}

	private void initHandler() {
		handler = new ImgListHandler(this);
	}

	final void bindEvents() {
		cancelButton.setOnClickListener(this);
		folderListView.setOnItemClickListener(new FolderClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 2 (cancel) closes this screen too. Result 1 stores the returned paths and stays.
		// Result 3 passes the detail screen's paths straight back to the caller with RESULT_OK.
		switch (resultCode) {
		case 2:
			finish();
			break;
		case 1:
			if (data != null) {
				chosenImages = data
						.getStringArrayListExtra("INTNET_IMG_CHOOSE");
				System.out.println("select_img:" + chosenImages.size());
			}
			break;
		case 3:
			Intent i = new Intent();
			i.putStringArrayListExtra("INTNET_IMG_CHOOSE",
					data.getStringArrayListExtra("INTNET_IMG_CHOOSE"));
			System.out.println("select_img:" + chosenImages.size());
			setResult(RESULT_OK, i);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * 使用内容提供器加载到所有的图片
	 **/
	private void loadImages() {
		// 判断是否存在SD卡
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Without mounted storage no dialog or scan starts, so the list stays empty and no
			// listeners are bound.
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// 显示进度条
		loadingDialog = ProgressDialog.show(this, null, "正在加载...");
		new Thread(new ImageScanTask(this)).start();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imglist_cancer) {
			finish();
		}
	}

}
