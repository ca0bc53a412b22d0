/*
 * Shows the user's avatar, nickname and phone from preferences and lets the user replace the
 * avatar. A tap on the avatar row opens a bottom dialog; a gallery pick returns under request code
 * 1, and a camera shot is read back through PhotoPicker under code 4. onActivityResult resolves a
 * file path, saveAvatar writes a downscaled PNG, and uploadAvatar posts it with the user id and
 * auth headers to AvatarUploadCallback. Message 10 then saves avatarUrl and shows the new image.
 */
package com.velneria.goyeah.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velneria.android.framework.bean.HttpHeader;
import com.velneria.android.framework.http.HttpUploader;
import com.velneria.goyeah.GoYeahApplication;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.util.AppConfig;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.PhotoPicker;
import com.velneria.goyeah.view.CircleImageView;
import com.velneria.goyeah.view.FontTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人信息: 头像(相册或拍照后上传), 昵称(进入修改昵称), 手机号(进入绑定手机).
 */
public class PersonInformationActivity extends IBaseActivity implements View.OnClickListener {

	private String uploadUrl = "http://www.server.example:80/GoYeahClient/client/player/upplayeravatar";

	private ImageView backButton;
	private RelativeLayout avatarLayout;
	private RelativeLayout nickLayout;
	private RelativeLayout phoneLayout;
	private CircleImageView avatarImage;
	private FontTextView nickText;
	private FontTextView phoneText;
	/**
	 * The dialog is built once in initView and afterwards only shown or dismissed, so its three
	 * buttons keep their listeners.
	 */
	private Dialog photoChooseDialog;
	private PhotoPicker photoPicker;
	/** 上传成功后服务器返回的头像地址 **/
	String avatarUrl;

	@Override
	public int getContentView() {
		return R.layout.activity_person_information;
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.back);
		avatarLayout = (RelativeLayout) findViewById(R.id.person_avatar_rl);
		nickLayout = (RelativeLayout) findViewById(R.id.person_nick_rl);
		phoneLayout = (RelativeLayout) findViewById(R.id.person_phone_rl);
		avatarImage = (CircleImageView) findViewById(R.id.person_avatar);
		nickText = (FontTextView) findViewById(R.id.person_nick);
		phoneText = (FontTextView) findViewById(R.id.person_phone);
		photoPicker = new PhotoPicker(this);

		View photoChooseView = getLayoutInflater().inflate(R.layout.dialog_photo_choose, null);
		photoChooseDialog = AppUtils.showDialog(this, photoChooseView, R.style.transparentFrameWindowStyle, R.style.main_menu_animstyle, false);
		photoChooseView.findViewById(R.id.imageLibs).setOnClickListener(this);
		photoChooseView.findViewById(R.id.cmera).setOnClickListener(this);
		photoChooseView.findViewById(R.id.photoCancel).setOnClickListener(this);

		// ImageLoader is initialised before the first displayImage call; the stored avatar URL is
		// shown with the default avatar drawable.
		ImageLoader.getInstance().init(getImgConfig());
		ImageLoader.getInstance().displayImage(AppPreferences.getInstance(this).getString("USER_AVATER"),
				avatarImage, getDisplayImageOptions(R.drawable.avatar));
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);
		nickLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Nick and phone are read again on every resume, so values changed while another screen
		// was open show on return.
		super.onResume();
		nickText.setText(AppPreferences.getInstance(this).getString("USER_NICK"));
		String phone = AppPreferences.getInstance(this).getString("mobile");
		// An empty stored number shows the unbound-phone text.
		phoneText.setText(phone.isEmpty() ? "未绑定手机" : phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.person_avatar_rl:
			photoChooseDialog.show();
			break;
		case R.id.person_nick_rl:
			startActivity(new Intent(this, ChangeNickActivity.class));
			break;
		case R.id.person_phone_rl:
			startActivity(new Intent(this, VerfityPhoneActivity.class));
			break;
		case R.id.imageLibs:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			// Request code 1 marks a gallery pick in onActivityResult.
			startActivityForResult(intent, 1);
			photoChooseDialog.dismiss();
			break;
		case R.id.cmera:
			// The camera result is read back under request code 4 in onActivityResult.
			photoPicker.startCream(1);
			photoChooseDialog.dismiss();
			break;
		case R.id.photoCancel:
			photoChooseDialog.dismiss();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture ends here; any other result code continues.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		String path = null;
		if (requestCode == 1 && data != null) {
			path = queryImagePath(data.getData());
		} else if (requestCode == 4) {
			// PhotoPicker's bundle gives the captured file under path; a null bundle leaves path
			// null.
			Bundle bundle = photoPicker.getBitmap(requestCode, data, false);
			path = bundle == null ? null : bundle.getString("path");
		}
		// A missing path and a failed decode or write both end in the same load-failure toast.
		File avatarFile = path == null ? null : saveAvatar(path);
		if (avatarFile == null) {
			AppUtils.Tosi(this, getResources().getString(R.string.loadimage_failure));
			return;
		}
		uploadAvatar(avatarFile);
	}

	private String queryImagePath(Uri uri) {
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaColumns.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		// Only the first row is read; an empty cursor gives null.
		String imagePath = cursor.moveToNext() ? cursor.getString(0) : null;
		cursor.close();
		return imagePath;
	}

	/**
	 * 缩小图片(边长不超过400)存入AppConfig.HEAD_PATH
	 */
	private File saveAvatar(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the size, so no pixels are loaded before the scale is known.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int scale = 1;
		// scale doubles until the longer side divided by it is at most 400. Example: 3000x2000
		// gives 3000, 1500, 750, then 375, so inSampleSize is 8. A file that is not an image
		// leaves scale at 1, and the second decode returns null.
		while (Math.max(opts.outWidth, opts.outHeight) / scale > 400) {
			scale *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		File dir = new File(AppConfig.HEAD_PATH);
		dir.mkdirs();
		// The timestamped name puts each new avatar in its own file.
		File file = new File(dir, "avatar_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	private void uploadAvatar(File file) {
		// The dialog is closed by message 10 once the upload succeeds.
		showProgressDialog();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("playerId", AppPreferences.getInstance(this).getString("USER_ID")));
		Map<String, File> files = new HashMap<String, File>();
		// The image goes up under the form field avatar, next to the playerId parameter.
		files.put("avatar", file);
		List<HttpHeader> headers = new ArrayList<HttpHeader>();
		headers.add(new HttpHeader("ACCESS_TOKEN", AppPreferences.getInstance(this).getString("USER_TOKEN")));
		headers.add(new HttpHeader("PLATFORM", "1"));
		headers.add(new HttpHeader("VERSION", GoYeahApplication.versionCode()));
		// The headers match those ConfirmPayActivity adds to its client: the token, platform 1 and
		// the version code.
		new HttpUploader().fileUpload(uploadUrl, headers, params, files, new AvatarUploadCallback(this));
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:// 头像上传成功
			closeProgressDialog();
			// Saving under USER_AVATER, the key initView reads, means later visits show the new
			// avatar.
			AppPreferences.getInstance(this).save("USER_AVATER", avatarUrl);
			ImageLoader.getInstance().displayImage(avatarUrl, avatarImage, getDisplayImageOptions(R.drawable.avatar));
			AppUtils.Tosi(this, "头像修改成功");
			// The result is set, but the screen stays open.
			setResult(RESULT_OK);
			break;
		}
	}
}
