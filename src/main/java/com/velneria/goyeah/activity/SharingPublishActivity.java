/*
 * Lets the user write a short text, attach up to three images from the gallery or camera, and
 * upload both as one multipart request. Chosen images are decoded at a reduced size, shown in two
 * rows of slots and written as PNG files, whose File references are later attached to the upload.
 * Background loaders and the upload callback report back through numbered handler messages, and
 * handleMessage turns each code into view changes. The imagePathN fields record which slots are
 * filled; after any delete, message 24 shifts the remaining images forward so that filled slots
 * stay contiguous from slot 1.
 */
package com.velneria.goyeah.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velneria.android.framework.bean.HttpHeader;
import com.velneria.android.framework.http.HttpUploader;
import com.velneria.goyeah.GoYeahApplication;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.CookieKeyValue;
import com.velneria.goyeah.model.MyCookieKeyValues;
import com.velneria.goyeah.model.SimpleCookie;
import com.velneria.goyeah.util.AppConfig;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.CookiePersistence;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.PhotoPicker;
import com.velneria.goyeah.view.FontEditText;
import com.velneria.goyeah.view.FontTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SharingPublishActivity extends IBaseActivity implements View.OnClickListener {

	private ImageView backButton;// 返回按钮
	private FontEditText contentEdit;// 晒单内容编辑框
	private ImageView imageView1;// 第一张图片视图
	private ImageView imageView2;// 第二张图片视图
	private ImageView imageView3;// 第三张图片视图
	private LinearLayout imageRow1Layout;// 第一行图片布局
	private LinearLayout imageRow2Layout;// 第二行图片布局
	private ImageView deleteButton1;// 删除第一张图片按钮
	private ImageView deleteButton2;// 删除第二张图片按钮
	private ImageView deleteButton3;// 删除第三张图片按钮
	private ImageView loadingBar1;// 图片加载进度视图
	private ImageView loadingBar2;// 图片加载进度视图
	private ImageView loadingBar3;// 图片加载进度视图
	/**
	 * 临时存储位图
	 */
	private Bitmap usableBitmap;
	/**
	 * 待显示的位图
	 */
	Bitmap pendingBitmap1;
	Bitmap pendingBitmap2;
	Bitmap pendingBitmap3;
	private RelativeLayout publishLayout;/* 发布布局 */
	/* 上传图片url */
	private String uploadUrl = "http://www.publish-host.example:80/GoYeahClient/client/story/create";

	private Dialog photoChooseDialog;// 上传图片选取图片方式对话框
	FontTextView submitButton;// 提交按钮
	FontTextView contentTextSizeView;// 晒单内容字数控制

	private File imageFile1;// 第一个上传的图片文件
	private File imageFile2;// 第二个上传的图片文件
	private File imageFile3;// 第三个上传的图片文件
	/**
	 * Default for the entry-point intent extras read in initView when the caller did not supply
	 * them.
	 */
	public static final int NONE = 0;	
	/**
	 * 图片来源路径
	 */
	private String sharingFilePath;
	/**
	 * 被选抽框
	 */
	private int selectedSlot = 1;
	/**
	 * 检查入口
	 */
	int fromHallSharing,fromPrizeDetail;
	private String productType;
	private String productId; 
	/**
	 * Held as a field only so that queryImagePath's finally block can close it.
	 */
	private Cursor cursor;

	@Override
	public int getContentView() {
		return R.layout.activity_sharing_publish;
	}

	@Override
	public void initView() {
		
		publishLayout = (RelativeLayout) findViewById(R.id.relayoutpublish);
		publishLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		photoPicker = new PhotoPicker(this);
		
		// Optional path of an image passed in by the caller; when present, message 15 places it in
		// slot 1.
		sharingFilePath = getIntent().getStringExtra("sharingFile");
		/*从大厅晒单 or 商品详情 */
		fromHallSharing=getIntent().getIntExtra("HALLSHARINGFRAMENT",NONE);
		fromPrizeDetail=getIntent().getIntExtra("PRIZEDETAILACTIVITY",NONE);
		// Product id and type are sent unchanged as form fields on submit and stay null if the
		// extras are absent.
		productId=getIntent().getStringExtra("productId");
		productType=getIntent().getStringExtra("productType");

		backButton = (ImageView) findViewById(R.id.back);

		imageRow1Layout = (LinearLayout) findViewById(R.id.linerlayout2);
		// Both image rows start hidden and appear only once a slot holds an image.
		imageRow1Layout.setVisibility(View.GONE);
		imageRow2Layout = (LinearLayout) findViewById(R.id.linerlayout3);
		imageRow2Layout.setVisibility(View.GONE);

		contentEdit = (FontEditText) findViewById(R.id.sharing_publish_edit);
		contentTextSizeView = (FontTextView) findViewById(R.id.content_textsize);
		


		imageView1 = (ImageView) findViewById(R.id.img_pic);
		imageView2 = (ImageView) findViewById(R.id.img_pic2);
		imageView3 = (ImageView) findViewById(R.id.img_pic3);

		deleteButton1 = (ImageView) findViewById(R.id.deleteImg);
		deleteButton2 = (ImageView) findViewById(R.id.deleteImg2);
		deleteButton3 = (ImageView) findViewById(R.id.deleteImg3);

		loadingBar1 = (ImageView) findViewById(R.id.bar);
		loadingBar2 = (ImageView) findViewById(R.id.bar2);
		loadingBar3 = (ImageView) findViewById(R.id.bar3);
		
		loadingBar1.setImageResource(R.anim.loading_animation);
		loadingBar1.setVisibility(View.GONE);
		loadingBar2.setImageResource(R.anim.loading_animation);
		loadingBar2.setVisibility(View.GONE);
		loadingBar3.setImageResource(R.anim.loading_animation);
		loadingBar3.setVisibility(View.GONE);


		// The image is loaded through the handler instead of directly, so decoding and saving
		// happen in handleMessage case 15, after this method has finished.
		if (sharingFilePath != null)
			handler.sendEmptyMessage(15);// 加载传入的图片
		findViewById(R.id.sharing_publish_submit).setOnClickListener(this);
		
		submitButton = (FontTextView) findViewById(R.id.sharing_publish_submit);
		submitButton.setOnClickListener(this);
		
		// The chooser dialog is built once here and then only shown and dismissed by onClick.
		View photoChooseView = getLayoutInflater().inflate(R.layout.dialog_photo_choose, null);
		photoChooseDialog = AppUtils.showDialog(this, photoChooseView, R.style.transparentFrameWindowStyle, R.style.main_menu_animstyle, false);

		photoChooseView.findViewById(R.id.imageLibs).setOnClickListener(this);
		photoChooseView.findViewById(R.id.cmera).setOnClickListener(this);
		photoChooseView.findViewById(R.id.photoCancel).setOnClickListener(this);
	}

	@Override
	public void initData() { 

	}
	
	/**
	 * 字符串首尾存在换行符时，去掉其中所有换行符
	 * 
	 * @param inputText
	 *            字符串
	 * @return 新字符串
	 */
	private String removeNewlines(String inputText) {
        // Strips every newline, including inner ones, but only when the text starts or ends with
        // one: "a\nb" is returned unchanged, while "\na\nb" becomes "ab".
        if (inputText.startsWith("\n")||inputText.endsWith("\n")){
        	inputText = inputText.replace("\n", "");
        }
		return inputText;
	}
	
	private void submitPublish(){
		
		// The submit button is disabled to block repeat submits; handleMessage cases -3 and -4 and
		// failureOperation turn it back on.
		showProgressDialog();
		submitButton.setText("提交中...");
		submitButton.setClickable(false);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("playerId", AppPreferences.getInstance(this).getString("USER_ID")));
		params.add(new BasicNameValuePair("content", removeNewlines(contentEdit.getText().toString().trim())));
		params.add(new BasicNameValuePair("productId", productId));
		params.add(new BasicNameValuePair("productType", productType));

		Map<String, File> files = new HashMap<String, File>();
		// Files are attached only when slot 1 has a saved file. All three keys are then added,
		// even if slots 2 or 3 are empty.
		if (imageFile1 != null){
			files.put("img", imageFile1);
			files.put("img2", imageFile2);
			files.put("img3", imageFile3);
			try {
				// Logs the first file's size in KB as reported by available(); any error here is
				// only printed and does not stop the upload.
				DebugLog.D("图片文件大小"+(((new FileInputStream(imageFile1)).available())/1024));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		List<HttpHeader> headers=new ArrayList<HttpHeader>();
        headers.add(new HttpHeader("ACCESS_TOKEN", AppPreferences.getInstance(this).getString("USER_TOKEN")));
        headers.add(new HttpHeader("PLATFORM", "1"));
        headers.add(new HttpHeader("VERSION", GoYeahApplication.versionCode()));
        
		HttpUploader uploader = new HttpUploader() ;
		
		/*把本地保存的cookie写入uploader的cookie store中*/
		syncCookies(((AbstractHttpClient) uploader.getHttpClient()).getCookieStore());
		uploader.fileUpload(uploadUrl,headers, params, files,new SharingPublishCallback(this));
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);

		deleteButton1.setOnClickListener(this);
		deleteButton2.setOnClickListener(this);
		deleteButton3.setOnClickListener(this);
		
		contentEdit.addTextChangedListener(new  SharingPublishTextCounter(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AppUtils.CloseInput(this);
			finish();
			break;
		case R.id.sharing_publish_submit:
			// Text that is empty after trimming shows a prompt instead of submitting.
			if(contentEdit.getText().toString().trim().isEmpty()){
				AppUtils.Tosi(this,getResources().getString(R.string.input_share_content));
			}else{
				submitPublish();
			}
			break;
		case R.id.img_pic:
			if (!photoChooseDialog.isShowing()){
				photoChooseDialog.show();
				selectedSlot = 1;
			}
			break;
		// Deleting a slot clears its path, restores the placeholder and removes its saved PNG.
		// Message 24 then compacts the remaining slots.
		case R.id.deleteImg:
			imagePath1 = null;
			imageView1.setImageResource(R.drawable.test_sharing);
			deleteButton1.setVisibility(View.GONE);
			if (imageFile1 != null && imageFile1.exists())
				imageFile1.delete();
			handler.sendEmptyMessage(24);// 重新排列图片
			break;
		case R.id.img_pic2:
			if (!photoChooseDialog.isShowing()){
				photoChooseDialog.show();
				selectedSlot = 2;
			}
			break;
		case R.id.deleteImg2:
			imagePath2 = null;
			imageView2.setImageResource(R.drawable.test_sharing);
			deleteButton2.setVisibility(View.GONE);
			if (imageFile2 != null && imageFile2.exists())
				imageFile2.delete();
			handler.sendEmptyMessage(24);// 重新排列图片
			break;
		case R.id.img_pic3:
			if (!photoChooseDialog.isShowing()){
				photoChooseDialog.show();
				selectedSlot = 3;
			}
			break;
		case R.id.deleteImg3:
			imagePath3 = null;
			imageView3.setImageResource(R.drawable.test_sharing);
			deleteButton3.setVisibility(View.GONE);
			if (imageFile3 != null && imageFile3.exists())
				imageFile3.delete();
			handler.sendEmptyMessage(24);// 重新排列图片
			break;
		case R.id.imageLibs:
			// Without external storage the toast is shown and the break skips the dismiss below,
			// so the chooser stays open.
			if (AppConfig.EXTERNAL_STORAGE_PATH == null){
				AppUtils.Tosi(this, "检测不到SD卡！");
				break;
			}
			// Each slot uses its own gallery request code (slot 1 → 100, 2 → 102, 3 → 103);
			// onActivityResult maps the code back to that slot's loader thread.
			if (selectedSlot == 1){
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 100);
			}else if (selectedSlot == 2){
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 102);
			}else if (selectedSlot == 3){
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 103);
			}
			photoChooseDialog.dismiss();
			break;
		case R.id.cmera:
			// The camera path hands the slot number to PhotoPicker; onActivityResult handles
			// camera results under request codes 4 to 6.
			photoPicker.startCream(selectedSlot);
			photoChooseDialog.dismiss();
			break;
		case R.id.photoCancel:
			if (photoChooseDialog.isShowing())
				photoChooseDialog.dismiss();
			break;
		}
	}

	PhotoPicker photoPicker;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored completely, and in that case the superclass is not called
		// either. Gallery codes also need non-null data, while camera codes start their thread
		// even when data is null.
		if (resultCode != Activity.RESULT_CANCELED){
			// 4-6: 拍照返回；100、102、103: 相册选取返回
			if (requestCode == 4)
				new SharingPublishFirstCaptureThread(this, requestCode, data).start();
			else if (requestCode == 5)
				new SharingPublishSecondCaptureThread(this, requestCode, data).start();
			else if (requestCode == 6)
				new SharingPublishThirdCaptureThread(this, requestCode, data).start();
			else if ((requestCode == 100)&&(data != null))
				new SharingPublishFirstUriThread(this, data).start();
			else if ((requestCode == 102)&&(data != null))
				new SharingPublishSecondUriThread(this, data).start();
			else if ((requestCode == 103)&&(data != null))
				new  SharingImageLoadThread(this,data).start();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 查询图片路径
	 * 
	 * @param uri
	 *            图片uri
	 * @return 图片路径
	 */
	String queryImagePath(Uri uri){
		// Reads the MediaStore DATA column for the URI. A null cursor returns null. An empty
		// cursor makes getString throw, which is caught and also leaves null; the cursor is closed
		// in every case.
		String imagePath = null;
		DebugLog.D("uri========" + uri);
		try{
			cursor = getContentResolver().query(uri, new String[]{ MediaColumns.DATA }, null, null, null);
			DebugLog.D("cursor=========" + cursor);
			if (cursor == null){
				return null;
			}
			cursor.moveToNext();
			imagePath = cursor.getString(0);
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null)
				cursor.close();
		}
		return imagePath;
	}

	/**
	 * Source path of each slot's image. A non-null value means the slot is filled, and cases 20 to
	 * 24 of handleMessage use these values to pick row visibility and how to compact.
	 */
	String imagePath1, imagePath2, imagePath3;
	/**
	 * 位图转换（可用位图）
	 */
	public Bitmap getUsableImage(String url){
		// Reads the image bounds first with inJustDecodeBounds, then decodes using a sample size
		// taken from the larger ratio of image size to screen size. Because the division is
		// integer, a 3000x4000 image on a 1080x1920 screen gives 3000/1080 = 2, then 2*1.7 = 3.4,
		// cast to 3, for both axes, so inSampleSize is 3. An image smaller than the screen gives
		// 0, which is raised to 1. A null or empty path returns null.
		BitmapFactory.Options opts = null;
		Bitmap returnBitmap = null;
		if (url != null && !url.isEmpty()){
			opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(url, opts);

			WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int scalex = (int) (opts.outWidth / manager.getDefaultDisplay().getWidth() * 1.7);
			int scaleY = (int) (opts.outHeight / manager.getDefaultDisplay().getHeight() * 1.7);
			int scale;
			if (scalex > scaleY)
				scale = scalex;
			else
				scale = scaleY;
			DebugLog.D("scalex" + scalex);
			DebugLog.D("scaleY" + scaleY);
			DebugLog.D("scale" + scale);
			opts.inJustDecodeBounds = false;

			if (scale <= 1)
				scale = 1;
			opts.inSampleSize = scale;
			returnBitmap = BitmapFactory.decodeFile(url, opts);
		}
		return returnBitmap;
	}

	/**
	 * 保存图片
	 */
	File saveImage1(Bitmap bm){
		// The images directory is created on demand. The file name comes from the current time in
		// milliseconds.
		File path = new File(AppConfig.IMAGES_PATH);
		if (!path.exists())// 如果不存在
			path.mkdirs();// 创建目录
		File f = new File(AppConfig.IMAGES_PATH + "/" + System.currentTimeMillis() + ".png");
		// The field is pointed at the new file before writing, so it names this file even if
		// writing fails. The quality value 100 is ignored for lossless PNG.
		imageFile1 = f;
		if (!f.exists())
			try{
				f.createNewFile();
			}catch (IOException e){
				e.printStackTrace();
			}
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(f);
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}
		bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try{
			fos.flush();
			fos.close();
		}catch (IOException e){
			e.printStackTrace();
		}
		return imageFile1;
	}

	/**
	 * 保存图片
	 */
	File saveImage2(Bitmap bm){
		File path = new File(AppConfig.IMAGES_PATH);
		if (!path.exists())// 如果不存在
			path.mkdirs();// 创建目录
		File f = new File(AppConfig.IMAGES_PATH + "/" + System.currentTimeMillis() + ".png");
		// Same steps as saveImage1, but the result is recorded as the second upload file.
		imageFile2 = f;
		if (!f.exists())
			try{
				f.createNewFile();
			}catch (IOException e){
				e.printStackTrace();
			}
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(f);
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}
		bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try{
			fos.flush();
			fos.close();
		}catch (IOException e){
			e.printStackTrace();
		}
		return imageFile2;
	}

	/**
	 * 保存图片
	 */
	private File saveImage3(Bitmap bm){
		File path = new File(AppConfig.IMAGES_PATH);
		if (!path.exists())// 如果不存在
			path.mkdirs();// 创建目录
		File f = new File(AppConfig.IMAGES_PATH + "/" + System.currentTimeMillis() + ".png");
		// Same steps as saveImage1, but the result is recorded as the third upload file.
		imageFile3 = f;
		if (!f.exists())
			try{
				f.createNewFile();
			}catch (IOException e){
				e.printStackTrace();
			}
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(f);
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}
		bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try{
			fos.flush();
			fos.close();
		}catch (IOException e){
			e.printStackTrace();
		}
		return imageFile3;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the progress dialog so that it is not left open after the activity is gone.
		closeProgressDialog();
	}

	private void syncCookies(CookieStore cookiestore) {
		CookiePersistence op = new CookiePersistence(this);
		MyCookieKeyValues mcookieKeyValues = op.readOauth();
		// A null result or an empty list adds no cookies. Only name, value, domain and path are
		// copied into each SimpleCookie.
		if (mcookieKeyValues != null && mcookieKeyValues.getCk() != null && mcookieKeyValues.getCk().size() > 0) {
			for (int i = 0; i < mcookieKeyValues.getCk().size(); i++) {
				SimpleCookie customCookie = new SimpleCookie();
				customCookie.setName(((CookieKeyValue) mcookieKeyValues.getCk().get(i))
						.getName());
				customCookie.setValue(((CookieKeyValue) mcookieKeyValues.getCk().get(i))
						.getValue());
				customCookie.setDomain(((CookieKeyValue) mcookieKeyValues.getCk().get(i))
						.getDomain());
				customCookie.setPath(((CookieKeyValue) mcookieKeyValues.getCk().get(i)).getPath());
				cookiestore.addCookie(customCookie);
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what){
		case 13:// 提交成功
			/*1.清空晒单文件夹 2.finish当前view*/
			if (imageFile1 != null && imageFile1.exists())
				imageFile1.delete();
			if (imageFile2 != null && imageFile2.exists())
				imageFile2.delete();
			if (imageFile3 != null && imageFile3.exists())
				imageFile3.delete();
			closeProgressDialog();
			finish();
			break;
		case -3:// 提交失败
			closeProgressDialog();
			 // Both failure codes restore the button that submitPublish disabled, so the user can
			 // try again.
			 submitButton.setText("提交");
			 submitButton.setClickable(true);
			AppUtils.Tosi(this, getResources().getString(R.string.publish_failure));
			break;
		case -4:// 内容包含敏感字符
			closeProgressDialog();
			 submitButton.setText("提交");
			 submitButton.setClickable(true);
			AppUtils.Tosi(this, "发布失败,文字内容包含敏感字符");
			break;
		case 15:// 加载传入的图片
			// The passed-in image always goes to slot 1. It is shown, the second row is hidden,
			// and it is saved as imageFile1. Afterwards only the reference is dropped; the bitmap
			// is not recycled.
			imagePath1 = sharingFilePath;
			if (imagePath1 != null){
				usableBitmap = getUsableImage(imagePath1);
				imageView1.setImageBitmap(usableBitmap);
				imageRow1Layout.setVisibility(View.VISIBLE);
				imageRow2Layout.setVisibility(View.GONE);
				saveImage1(usableBitmap);
			}
			deleteButton1.setVisibility(View.VISIBLE);
			if (usableBitmap != null && !usableBitmap.isRecycled())
				usableBitmap = null;
			break;
		case 8:// 第一张图片开始加载
			loadingBar1.setVisibility(View.VISIBLE);
			break;
		case 9:// 第二张图片开始加载
			loadingBar2.setVisibility(View.VISIBLE);
			break;
		case 10:// 第三张图片开始加载
			loadingBar3.setVisibility(View.VISIBLE);
			break;
		case 11:// 图片加载完成
			// Completion hides all three spinners, while the failure code 14 hides only the first.
			loadingBar1.setVisibility(View.GONE);
			loadingBar2.setVisibility(View.GONE);
			loadingBar3.setVisibility(View.GONE);
			break;
		case 14:// 图片加载失败
			loadingBar1.setVisibility(View.GONE);
			AppUtils.Tosi(this, getResources().getString(R.string.loadimage_failure));
			break;
		case 20:// 显示第一张图片
			// Shows and saves the decoded bitmap and then releases the reference. Row visibility
			// looks only at slots 1 and 2: with path1 and path2 set both rows show, with only
			// path1 set only the first row shows, and with path1 null the rows are left as they
			// are.
			if (pendingBitmap1 != null){
				imageView1.setImageBitmap(pendingBitmap1);
				saveImage1(pendingBitmap1);
			}
			if (imagePath1 != null && imagePath2 == null){
				imageRow1Layout.setVisibility(View.VISIBLE);
				imageRow2Layout.setVisibility(View.GONE);
			}else if (imagePath1 != null && imagePath2 != null){
				imageRow1Layout.setVisibility(View.VISIBLE);
				imageRow2Layout.setVisibility(View.VISIBLE);
			}
			loadingBar1.setVisibility(View.GONE);
			deleteButton1.setVisibility(View.VISIBLE);
			if (pendingBitmap1 != null && !pendingBitmap1.isRecycled())
				pendingBitmap1 = null;
			break;
		case 22:// 显示第二张图片
			// Same steps as case 20, for slot 2 and imageFile2.
			if (pendingBitmap2 != null){
				imageView2.setImageBitmap(pendingBitmap2);
				saveImage2(pendingBitmap2);
			}
			if (imagePath1 != null && imagePath2 == null){
				imageRow1Layout.setVisibility(View.VISIBLE);
				imageRow2Layout.setVisibility(View.GONE);
			}else if (imagePath1 != null && imagePath2 != null){
				imageRow1Layout.setVisibility(View.VISIBLE);
				imageRow2Layout.setVisibility(View.VISIBLE);
			}
			loadingBar2.setVisibility(View.GONE);
			deleteButton2.setVisibility(View.VISIBLE);
			if (pendingBitmap2 != null && !pendingBitmap2.isRecycled())
				pendingBitmap2 = null;
			break;
		case 23:// 显示第三张图片
			// Same steps as case 20, for slot 3 and imageFile3.
			if (pendingBitmap3 != null){
				imageView3.setImageBitmap(pendingBitmap3);
				saveImage3(pendingBitmap3);
			}
			if (imagePath1 != null && imagePath2 == null){
				imageRow1Layout.setVisibility(View.VISIBLE);
				imageRow2Layout.setVisibility(View.GONE);
			}else if (imagePath1 != null && imagePath2 != null){
				imageRow1Layout.setVisibility(View.VISIBLE);
				imageRow2Layout.setVisibility(View.VISIBLE);
			}
			loadingBar3.setVisibility(View.GONE);
			deleteButton3.setVisibility(View.VISIBLE);
			if (pendingBitmap3 != null && !pendingBitmap3.isRecycled())
				pendingBitmap3 = null;
			break;
		case 24:// 删除图片后重新排列
			// Filled slots are shifted left after a delete. For example, paths (null, B, C) become
			// (B, C, empty). Each branch deletes all three saved PNGs and starts a background task
			// for the new layout. States with both path1 and path2 set match no branch and leave
			// the views as they are.
			if (imagePath1 == null && imagePath2 != null && imagePath3 != null){
				imagePath1 = imagePath2;
				imageView1.setImageBitmap(getUsableImage(imagePath1));
				imagePath2 = imagePath3;
				imageView2.setImageBitmap(getUsableImage(imagePath2));
				imagePath3 = null;
				imageView3.setImageResource(R.drawable.test_sharing);
				imageRow2Layout.setVisibility(View.VISIBLE);
				deleteButton1.setVisibility(View.VISIBLE);
				deleteButton2.setVisibility(View.VISIBLE);
				deleteButton3.setVisibility(View.GONE);
				if (imageFile1 != null && imageFile1.exists())
					imageFile1.delete();
				if (imageFile2 != null && imageFile2.exists())
					imageFile2.delete();
				if (imageFile3 != null && imageFile3.exists())
					imageFile3.delete();
				new Thread(new SharingImagesRunnable(this)).start();
			}else if (imagePath1 == null && imagePath2 != null && imagePath3 == null){
				// (null, B, null) becomes (B, empty, empty), and the second row is hidden.
				imagePath1 = imagePath2;
				imageView1.setImageBitmap(getUsableImage(imagePath1));
				imagePath2 = null;
				imageView2.setImageResource(R.drawable.test_sharing);
				imagePath3 = null;
				imageView3.setImageResource(R.drawable.test_sharing);
				imageRow2Layout.setVisibility(View.GONE);
				deleteButton1.setVisibility(View.VISIBLE);
				deleteButton2.setVisibility(View.GONE);
				deleteButton3.setVisibility(View.GONE);
				if (imageFile1 != null && imageFile1.exists())
					imageFile1.delete();
				if (imageFile2 != null && imageFile2.exists())
					imageFile2.delete();
				if (imageFile3 != null && imageFile3.exists())
					imageFile3.delete();
				new Thread(new SharingPublishPrimaryImageTask(this)).start();
			}else if (imagePath1 != null && imagePath2 == null && imagePath3 == null){
				// Slot 1 alone stays filled: it is decoded and shown again, and slots 2 and 3 are
				// reset to placeholders.
				imageView1.setImageBitmap(getUsableImage(imagePath1));
				imageView2.setImageResource(R.drawable.test_sharing);
				imageView3.setImageResource(R.drawable.test_sharing);
				imageRow1Layout.setVisibility(View.VISIBLE);
				imageRow2Layout.setVisibility(View.GONE);
				deleteButton1.setVisibility(View.VISIBLE);
				deleteButton2.setVisibility(View.GONE);
				deleteButton3.setVisibility(View.GONE);
				if (imageFile1 != null && imageFile1.exists())
					imageFile1.delete();
				if (imageFile2 != null && imageFile2.exists())
					imageFile2.delete();
				if (imageFile3 != null && imageFile3.exists())
					imageFile3.delete();
				new Thread(new SharingPublishPrimaryImageRetryTask(this)).start();
			}else if (imagePath1 != null && imagePath2 == null && imagePath3 != null){
				// (A, null, C) becomes (A, C, empty), and both rows stay visible.
				imageView1.setImageBitmap(getUsableImage(imagePath1));
				imagePath2 = imagePath3;
				imageView2.setImageBitmap(getUsableImage(imagePath2));
				imagePath3 = null;
				imageView3.setImageResource(R.drawable.test_sharing);
				imageRow2Layout.setVisibility(View.VISIBLE);
				deleteButton1.setVisibility(View.VISIBLE);
				deleteButton2.setVisibility(View.VISIBLE);
				deleteButton3.setVisibility(View.GONE);
				if (imageFile1 != null && imageFile1.exists())
					imageFile1.delete();
				if (imageFile2 != null && imageFile2.exists())
					imageFile2.delete();
				if (imageFile3 != null && imageFile3.exists())
					imageFile3.delete();
				new Thread(new SharingPublishBothImagesTask(this)).start();
			}else if (imagePath1 == null && imagePath2 == null && imagePath3 == null){
				// With no images left, every slot returns to its placeholder and both rows are
				// hidden.
				imageView1.setImageResource(R.drawable.test_sharing);
				imageView2.setImageResource(R.drawable.test_sharing);
				imageView3.setImageResource(R.drawable.test_sharing);
				imageRow1Layout.setVisibility(View.GONE);
				imageRow2Layout.setVisibility(View.GONE);
				deleteButton1.setVisibility(View.GONE);
				deleteButton2.setVisibility(View.GONE);
				deleteButton3.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	@Override
	public void failureOperation(Object tag) {
		// After the base failure handling, the submit button is enabled again, the same way the -3
		// and -4 messages do it.
		super.failureOperation(tag);
		submitButton.setText("提交");
		submitButton.setClickable(true);
	}
}
