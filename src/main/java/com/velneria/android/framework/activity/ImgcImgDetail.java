/*
 * Shows the images of one folder in a grid and returns the selection to ImgcImgList. onCreate
 * reads the folder from the intent, lists its files with DetailFileFilter, and hands the names and
 * the folder path to ImagePickerAdapter. The selection lives in the adapter's static
 * selectedPaths, and closing the screen copies it into the result intent. Result codes are 1 for
 * the return button, 2 for cancel or Back, and 3 for send.
 */
package com.velneria.android.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.android.framework.R;
import com.velneria.android.framework.bean.ImgcImageFloder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import picker.ui.ImagePickerAdapter;

public class ImgcImgDetail extends Activity implements View.OnClickListener {
	private GridView gridView;
	/**
	 * Starts from the intent's chosen paths, but onCreate replaces it with the folder's filtered
	 * file names, which are what the grid shows.
	 */
	private List<String> chosenImages = new ArrayList<String>();
	private ImagePickerAdapter adapter;
	Button sendButton;
	private ImgcImageFloder folder;
	private File folderDir;
	ArrayList<String> selectedImages = new ArrayList<String>();

	private ImageView returnButton;
	private TextView cancelText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imgdetail);
		folder = (ImgcImageFloder) getIntent().getSerializableExtra(
				"INTNET_IMG_FOLDER");
		chosenImages = getIntent().getStringArrayListExtra(
				"INTNET_IMG_CHOOSE");
		gridView = (GridView) this.findViewById(R.id.id_gridView);
		returnButton = (ImageView) this.findViewById(R.id.imgdetail_return);
		cancelText = (TextView) this.findViewById(R.id.imgdetail_cancer);
		sendButton = (Button) this.findViewById(R.id.bottom_send);

		folderDir = new File(folder.getDir());
		chosenImages = Arrays.asList(folderDir.list(new DetailFileFilter(this)));
		adapter = new ImagePickerAdapter(getApplicationContext(), chosenImages,
				R.layout.item_imgdetail, folderDir.getAbsolutePath());
		// The adapter reports a count to this listener, which shows it on the send button.
		adapter.setOnSelectImgCall(new SelectCountListener(this));
		gridView.setAdapter(adapter);
		bindListeners();

	}

	private void bindListeners() {
		sendButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		// 对于item的点击
		gridView.setOnItemClickListener(new DetailItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgdetail_return) {
			Intent i = new Intent();
			// Clearing first keeps repeated clicks from appending the same paths twice.
			selectedImages.clear();// 防止重新添加
			selectedImages.addAll(ImagePickerAdapter.selectedPaths);
			i.putStringArrayListExtra("INTNET_IMG_CHOOSE",
					selectedImages);
			setResult(1, i);
			finish();
		} else if (v.getId() == R.id.imgdetail_cancer) {
			setResult(2, null);
			finish();
		} else if (v.getId() == R.id.bottom_send) {
			Intent i = new Intent();
			selectedImages.clear();// 防止重新添加
			selectedImages.addAll(ImagePickerAdapter.selectedPaths);
			System.out.println("select_img:" + selectedImages.size());
			i.putStringArrayListExtra("INTNET_IMG_CHOOSE",
					selectedImages);
			setResult(3, i);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is treated like cancel, so ImgcImgList finishes as well on result 2.
			setResult(2, null);
			finish();
			return true;

		}
		return false;
	}
}
