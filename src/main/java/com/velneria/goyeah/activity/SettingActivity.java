/*
 * Settings screen with four jobs: the push-notification switch, a cache size readout and wipe, an
 * update check that downloads and installs a newer package, and links to the guide, about page and
 * logout. Every click goes through onClick, including the update dialog's two buttons. Background
 * work reports back by message codes that handleMessage acts on. Notification state lives in three
 * AppPreferences flags that initView reads and onClick writes. Message 7 needs
 * showCleanCacheDialog to have run first, and message 10 needs the progress dialog from
 * startApkDownload.
 */
package com.velneria.goyeah.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import account.PushToggleTask;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.util.AppConfig;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.FileUtils;
import com.velneria.goyeah.view.CleanCacheDialog;
import com.velneria.goyeah.view.FontTextView;

import java.io.File;
import java.util.Arrays;

public class SettingActivity extends IBaseActivity implements View.OnClickListener {
	private RelativeLayout settingsLayout;
	private ImageView backView;
	private RelativeLayout guideLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout versionLayout;
	private RelativeLayout clearCacheLayout ;
	private FontTextView logoutText ;
	/**
	 * 推送
	 */
	private ImageView openNoticeImage,closeNoticeImage ;
	private String userId;
	/**
	 * 清除缓存
	 */
	private FontTextView cacheSizeText ;
	/**
	 * Created anew by showCleanCacheDialog on each clear; handleMessage cases 7 and 8 use its
	 * fields, so it must exist before those messages arrive.
	 */
	private CleanCacheDialog cleanCacheDialog ;
	
	
	/**
	 * 版本更新
	 */
	private LinearLayout updateContentLayout, updateCancelLayout,updateSubmitLayout;
	private Dialog  updateDialog;
	private View updateDialogView;
	ProgressDialog updateProgressDialog;
	/**
	 * newVersionCode, newVersionAddress and newVersionDesc are reloaded from AppPreferences on
	 * every version check rather than fetched here.
	 */
	private int newVersionCode;
	String newVersionAddress;
	private String newVersionDesc;
	
	/**
	 * Download results reach this handler through sendHandlerMessage, separately from the base
	 * class handler used for the push and cache messages.
	 */
	Handler handler3 = new UpdateDownloadHandler(this);
	
	@Override
	public int getContentView() {
		return R.layout.activity_my_setting;
	}

	@Override
	public void initView() {
		settingsLayout = (RelativeLayout) findViewById(R.id.relayoutmysettings);
		settingsLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		backView = (ImageView) findViewById(R.id.setting_back);
		guideLayout = (RelativeLayout) findViewById(R.id.novice_on_the_road_rl);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_we_rl);
		versionLayout = (RelativeLayout) findViewById(R.id.check_version);
		clearCacheLayout = (RelativeLayout)findViewById(R.id.comment_clearCache) ;
		logoutText = (FontTextView)findViewById(R.id.comment_outLogin) ;
		openNoticeImage = (ImageView)findViewById(R.id.open_notice) ;
		closeNoticeImage = (ImageView)findViewById(R.id.close_notice) ;
		
		cacheSizeText = (FontTextView)findViewById(R.id.cache_size) ;
		
		userId = AppPreferences.getInstance(this).getString("USER_ID");
		boolean settingNotification = AppPreferences.getInstance(this).getBoolean("ISFIRST_NOTIFICATION");
		boolean isFirstNetwork = AppPreferences.getInstance(this).getBoolean("ISFIRSTHTTPSERVICE");
		// ISFIRST_NOTIFICATION false means the switch was never used: the off state is shown (the
		// open image is the visible action), and the off request is re-sent on each opening until
		// ISFIRSTHTTPSERVICE becomes true. After the switch has been used, WINNING_NOTIFICATION
		// alone decides which of the two images shows.
		if (settingNotification==false) {
			openNoticeImage.setVisibility(View.VISIBLE);
			closeNoticeImage.setVisibility(View.GONE);
			if (isFirstNetwork==false) {
				// handleMessage case 5 sets ISFIRSTHTTPSERVICE, after which this request is
				// skipped.
				new PushToggleTask(SettingActivity.this, handler, 5, userId, 0);
			}
		}else {
			boolean showWinside = AppPreferences.getInstance(this).getBoolean("WINNING_NOTIFICATION");
			if (showWinside) {
				openNoticeImage.setVisibility(View.GONE);
				closeNoticeImage.setVisibility(View.VISIBLE);
			}else {
				closeNoticeImage.setVisibility(View.GONE);
				openNoticeImage.setVisibility(View.VISIBLE);
			}
		}
		
	}

	@Override
	public void initData() {
		calculateCacheSize() ;
	}

	
	/**
	 * 计算缓存大小
	 */
	private void calculateCacheSize(){
		try {
			// Adds the byte sizes of the app folder and the external cache dir and formats the
			// total. The two FENTENIX folders that clearCache also deletes are not part of this
			// figure. Any exception leaves the label unchanged.
			String totalCache = FileUtils.getFormatSize(FileUtils.getFolderSize(new File(AppConfig.GOYEAH_PATH))
					+ FileUtils.getFolderSize(new File(getExternalCacheDir() + "")));
			cacheSizeText.setText(totalCache);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 清除缓存
	 */
	final void clearCache() {
		// Deletes all four locations in turn. Message 7 then puts the dialog into its success
		// state and sets the size label to zero.
		FileUtils.deleteFolderFile(AppConfig.GOYEAH_PATH, true);
		FileUtils.deleteFolderFile(getExternalCacheDir() + "", true);
		FileUtils.deleteFolderFile(AppConfig.FENTENIX_PATH, true);
		FileUtils.deleteFolderFile(AppConfig.FENTENIX_OPENID_PATH, true);
		handler.sendEmptyMessage(7);
	}
	
	/**
	 * 显示新版本更新内容
	 */
	@SuppressWarnings("deprecation")
	private void showNewVersionDesc(){
		try {
			// Only a description containing ';' is shown, one text view per piece: "fix
			// login;faster list" adds two lines, while text without ';' adds nothing. Exceptions
			// are swallowed, leaving the dialog without text.
			if (newVersionDesc!=null) {
				if ((newVersionDesc.contains(";"))) {
					String[] des = newVersionDesc.split(";");
					int i = 0 , len = des.length;
					while (i<len) {
						FontTextView tv = new FontTextView(this);
						tv.setText(des[i]);
						tv.setTextSize(15);
						updateContentLayout.addView(tv);
						i++ ;
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 获取程序版本号
	 * @return
	 */
	private int getVersionCode(){
	    PackageManager packageManager = getPackageManager();
	    // Stays 0 if the package lookup fails, so any stored code above 0 then counts as newer.
	    int versionCode = 0 ;
        try {
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		};
		return versionCode ;
	}
	
	private void showUpdateDialog() {
		updateDialogView = getLayoutInflater().inflate(
				R.layout.dialog_version_update, null);
		updateContentLayout = (LinearLayout) updateDialogView.findViewById(R.id.content_update_liner);
		updateCancelLayout = (LinearLayout) updateDialogView.findViewById(R.id.update_cancle);
		updateSubmitLayout = (LinearLayout) updateDialogView.findViewById(R.id.update_submit);
		updateDialog = AppUtils.showDialogVersion(SettingActivity.this,
				updateDialogView, R.style.transparentFrameWindowStyle, 0, true);
		updateCancelLayout.setOnClickListener(this);
		updateSubmitLayout.setOnClickListener(this);
	}

	@Override
	public void initEvent() {
		backView.setOnClickListener(this);
		guideLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this) ;
		logoutText.setOnClickListener(this) ;
		versionLayout.setOnClickListener(this);
		openNoticeImage.setOnClickListener(this);
		closeNoticeImage.setOnClickListener(this);
	}

	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.open_notice:
			// The images flip and both flags are saved before the server request. Saving
			// ISFIRST_NOTIFICATION makes initView follow WINNING_NOTIFICATION from then on.
			openNoticeImage.setVisibility(View.GONE);
			closeNoticeImage.setVisibility(View.VISIBLE);
			//访问服务器
			AppPreferences.getInstance(this).save("ISFIRST_NOTIFICATION", true);
			AppPreferences.getInstance(this).save("WINNING_NOTIFICATION", true);
			new PushToggleTask(SettingActivity.this, handler, 6, userId, 1);
			break;
		case R.id.close_notice:
			openNoticeImage.setVisibility(View.VISIBLE);
			closeNoticeImage.setVisibility(View.GONE);
			//访问服务器
			AppPreferences.getInstance(this).save("ISFIRST_NOTIFICATION", true);
			AppPreferences.getInstance(this).save("WINNING_NOTIFICATION", false);
			new PushToggleTask(SettingActivity.this, handler, 5, userId, 0);
			break;
		case R.id.novice_on_the_road_rl:
			startActivity(new Intent(this, NewGuidelines.class));
			break;
		case R.id.about_we_rl:
			Intent intent = new Intent();
			intent.setClass(SettingActivity.this, AboutUsActivity.class);
			SettingActivity.this.startActivity(intent);
			break;
		case R.id.check_version:
			if (checknetwork()) {
				newVersionCode = AppPreferences.getInstance(this).getInt("VERSION_CODE") ;
				newVersionAddress = AppPreferences.getInstance(this).getString("VERSION_ADDRESS");
				newVersionDesc = AppPreferences.getInstance(this).getString("VERSION_DESC");
				// Example: a stored VERSION_CODE of 12 against an installed 11 builds the dialog,
				// fills its text, then shows it. The order matters because showNewVersionDesc
				// writes into the layout that showUpdateDialog has just inflated. An equal or
				// lower code only shows a toast.
				if (newVersionCode>getVersionCode()) {
					showUpdateDialog();
					showNewVersionDesc();
					updateDialog.show();
				}else {
					AppUtils.Tosi(this, "已是最新版本");
				}
			}else {
				AppUtils.Tosi(this, "网络连接未打开请检查网络");
			}
			break;
		case R.id.comment_clearCache:
			// The dialog is shown before the worker thread starts, so its fields exist when
			// message 7 arrives.
			showCleanCacheDialog() ;
			new SettingLoadThread(this).start() ;
			break;
		case R.id.comment_outLogin:
			showLogoutDialog() ;
			break;
		case R.id.update_cancle:
			updateDialog.dismiss();
			break;
			
		case R.id.update_submit:
			startApkDownload();
			updateDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	public boolean checknetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			return true;
		} else {
			return false;
		}
	}

	
	
	private void startApkDownload() {
		// A cancelable horizontal progress dialog covers the download, which DownloadUpdateTask
		// runs off the UI thread.
		updateProgressDialog = new ProgressDialog(this);
		updateProgressDialog
				.setProgressStyle(updateProgressDialog.STYLE_HORIZONTAL);
		updateProgressDialog.setMessage("正在下载更新");
		updateProgressDialog.setCancelable(true);
		updateProgressDialog.show();
		new Thread(new DownloadUpdateTask(this)).start();
	}
	
	void sendHandlerMessage(int what, String obj) {
		// The base class progress dialog is closed before posting. If handler3 is null, the result
		// is dropped.
		closeProgressDialog();
		Message msg = new Message();
		msg.obj = obj;
		msg.what = what;
		if (handler3 != null) {
			handler3.sendMessage(msg);
		}
	}

	// 安装新版本
	void installApk(File file) {
		// The downloaded archive must carry this app's package name and a signer set equal to the
		// installed one. Otherwise a failure toast appears and no installer is launched.
		if (!isPackageFromSameSigner(file)) {
			AppUtils.Tosi(SettingActivity.this, "下载新版本失败");
			return;
		}
		Intent mIntent = new Intent();
		mIntent.setAction(Intent.ACTION_VIEW);
		mIntent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		startActivity(mIntent);
	}

	@SuppressWarnings("deprecation")
	private boolean isPackageFromSameSigner(File file) {
		PackageManager packageManager = getPackageManager();
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(
				file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Rejects an unreadable archive, a different package name, or an archive with no
		// signatures before any comparison is made.
		if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)
				|| archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installedInfo = packageManager.getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element in order, so both
			// the count and the order of signers must match.
			return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 注销操作
	 */
	private void showLogoutDialog() {
		new AlertDialog.Builder(SettingActivity.this)
		.setMessage(getResources().getString(R.string.whether_exit_login))
		.setPositiveButton(getResources().getString(R.string.exit_login), new LogoutClickListener(this))
		.setNegativeButton(getResources().getString(R.string.cancel_exit_login), new SettingDialogCancelListener(this))
		.create().show();
	}
	

	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -2:
			AppUtils.Tosi(SettingActivity.this, "下载新版本失败");
			break;
		case 10:
			File file;
			file = (File) msg.obj;
			if (file != null) {
				// The progress dialog is dismissed on both branches; it exists only once
				// startApkDownload has run.
				updateProgressDialog.dismiss();
				installApk(file);
			} else {
				AppUtils.Tosi(SettingActivity.this, "下载新版本失败");
				updateProgressDialog.dismiss();
			}
			break;
		case 5:
			AppPreferences.getInstance(SettingActivity.this).save("ISFIRSTHTTPSERVICE", true);
			break;
		case 7 :
			cleanCacheDialog.loadingAnimation.stop() ;
			cleanCacheDialog.iconImage.setBackgroundResource(R.drawable.cleancache) ;
			cleanCacheDialog.messageText.setText(getResources().getString(R.string.string_process_dialog_success)) ;
			cacheSizeText.setText("0.00MB");
			// The success state stays for one second before message 8 closes the dialog. The label
			// is set to zero directly rather than recomputed.
			handler.sendEmptyMessageDelayed(8, 1000) ;
			break;
		case 8 :
			cleanCacheDialog.cancel() ;
			break;
		default:
			break;
		}
		
	}

	@Override
	public void failureOperation(Object strMsg) {
		
	}
	
	
	/**
	 * 显示清除对话框
	 */
	private void showCleanCacheDialog() {
		  cleanCacheDialog = new CleanCacheDialog(this) ;
		  cleanCacheDialog.setCancelable(true) ;
		  if (cleanCacheDialog!=null) {
			  cleanCacheDialog.show() ;
		  }
	}






}
