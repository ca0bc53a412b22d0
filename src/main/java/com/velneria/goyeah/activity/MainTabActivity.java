/*
 * Hosts the five-tab home screen and manages app updates and exit. initData registers a
 * FINISH_HOME_TAB receiver and compares the stored VERSION_CODE with the installed versionCode;
 * when the stored one is higher it fills and shows the update dialog built in initView. Confirming
 * shows a horizontal progress dialog and runs ApkDownloadTask on a thread, showMessage posts to
 * AppUpdateHandler, and installApk launches the installer. Two back presses within two seconds
 * broadcast FINISH_HOME_TAB and close; onDestroy logs out the shared OtherLogin and cancels open
 * dialogs.
 */
package com.velneria.goyeah.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.velneria.goyeah.BaseTabFramework;
import com.velneria.goyeah.GoYeahApplication;
import com.velneria.goyeah.R;
import com.velneria.goyeah.fragment.HomeFragment;
import com.velneria.goyeah.fragment.MeFragment;
import com.velneria.goyeah.fragment.OnlookersFragment;
import com.velneria.goyeah.fragment.SharingTabFragment;
import com.velneria.goyeah.fragment.TravelFragment2;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontTextView;

import java.io.File;

/**
 * App 的首页.
 */
public class MainTabActivity extends BaseTabFramework implements View.OnClickListener {

	/** 版本信息. */
	private int versionCode;
	/**
	 * Package-visible, unlike versionDesc, so other classes in this package can read the stored
	 * download address.
	 */
	String versionAddress;
	private String versionDesc;

	// 广播接收器，用来结束首页.
	private FinishHomeReceiver finishReceiver;
	private IntentFilter receiverFilter;
	
	/** 退出的系统时间. */
	private Long lastBackPressed;
	/**
	 * 版本更新等信息.
	 */
	private Dialog updateDialog; // 版本更新对话框.
	private View updateView; // 版本更新的布局.
	private LinearLayout contentLayout; // 版本布局.
	private LinearLayout cancelLayout; // 取消更新按钮.
	private LinearLayout submitLayout; // 提交更新按钮.
	/**
	 * Separate from the base spinner; created in downloadUpdate and cancelled in onDestroy.
	 */
	ProgressDialog progressDialog2;
	/**
	 * Built with this activity when the instance is created; showMessage posts to it.
	 */
	Handler handler2 = new AppUpdateHandler(this);

	@Override
	public int getTabItemSelector() {
		return R.color.maintab_item_background_normal;
	}

	@Override
	public int getContentView() {
		return R.layout.activity_base_tab_framework;
	}
	@Override
	public Class<?>[] getFragmentArray() {
		// This order, the image array and the R.array.menus strings pair up by index; the two
		// arrays here both have five entries.
		return new Class[] { HomeFragment.class, TravelFragment2.class, OnlookersFragment.class,
				SharingTabFragment.class, MeFragment.class };
	}
	@Override
	public int[] getMenuImageArray() {
		return new int[] { R.drawable.travel_tab_item_selector, R.drawable.first_tab_item_selector,
				R.drawable.opening_tab_item_selector, R.drawable.sharing_tab_item_selector, R.drawable.mine_tab_item_selector };
	}
	@Override
	public String[] getMenuTextArray() {

		return getResources().getStringArray(R.array.menus);
	}

	@Override
	public void initData() {
		// 广播接收器，结束首页.
		finishReceiver = new FinishHomeReceiver();
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("FINISH_HOME_TAB");
		// The matching unregisterReceiver call is in onDestroy.
		registerReceiver(finishReceiver, receiverFilter);

		// 版本.
		versionCode = AppPreferences.getInstance(MainTabActivity.this)
				.getInt("VERSION_CODE");
		versionAddress = AppPreferences.getInstance(MainTabActivity.this).getString(
				"VERSION_ADDRESS");
		versionDesc = AppPreferences.getInstance(MainTabActivity.this).getString(
				"VERSION_DESC");
		// Example: stored 12 and installed 10 show the dialog; equal or lower values show nothing.
		if (versionCode > getVersionCode()) {
			// This needs contentLayout and updateDialog from initUpdateDialog, so initView must
			// have run first.
			showUpdateDescription();
			updateDialog.show();
		}
		
		//停止定位.
		((GoYeahApplication) getApplication()).stopLocation();
		
		
	}

	@Override
	public void initEvent() {
		
		// cancelLayout and submitLayout are created by initUpdateDialog, so they exist only after
		// initView.
		cancelLayout.setOnClickListener(this);
		submitLayout.setOnClickListener(this);
	}
	@Override
	public void initView() {
		// The base setup runs first, then the update dialog is built.
		super.initView();
		initUpdateDialog();
	}

	/**
	 * 参数的初始化.
	 */
	private void initUpdateDialog() 
	{
		// 获得升级布局.
		updateView = getLayoutInflater().inflate(R.layout.dialog_version_update, null);
		contentLayout = (LinearLayout) updateView.findViewById(R.id.content_update_liner);
		cancelLayout = (LinearLayout) updateView.findViewById(R.id.update_cancle);
		submitLayout = (LinearLayout) updateView.findViewById(R.id.update_submit);
		// 系统对话框.
		updateDialog = AppUtils.showDialogVersion(this, updateView,
				R.style.transparentFrameWindowStyle, 0, true);
	}
	
	
	/**
	 * 更新说明.
	 */
	private void showUpdateDescription() {
		// An exception while adding lines is caught, leaving the dialog with the lines added so
		// far.
		try {
			// Only text containing ';' is shown: "a;b;" gives two lines because split drops the
			// trailing empty part, and text with no ';' adds nothing.
			if (versionDesc != null && versionDesc.contains(";")) {
				String[] lines = versionDesc.split(";");
				for (String line : lines) {
					FontTextView text = new FontTextView(this);
					text.setText(line);
					text.setTextSize(15f);
					contentLayout.addView(text);
				}
			}
		} catch (Exception e) {

		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The OtherLogin that LoginActivity stored on the application is logged out when the home
		// screen is destroyed.
		if (((GoYeahApplication) getApplication()).otherLogin != null) {
			((GoYeahApplication) getApplication()).otherLogin.logout();
		}

		if (finishReceiver != null)
			unregisterReceiver(finishReceiver);
		
		// 关闭对话框.
		if (updateDialog != null && updateDialog.isShowing()) {
			// Dialogs still showing are cancelled so their windows do not outlive the activity.
			updateDialog.cancel();
		}
		if(progressDialog2 != null && progressDialog2.isShowing()){
			progressDialog2.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press finds lastBackPressed null, shows a toast and records the time; a
			// press 1500 ms later broadcasts and finishes, while one 2500 ms later counts as a new
			// first press.
			if (lastBackPressed != null && System.currentTimeMillis() - lastBackPressed < 2000) {	
				
				// This activity's own FinishHomeReceiver also gets this broadcast and calls
				// finish.
				sendBroadcast(new Intent("FINISH_HOME_TAB"));
				finish();
				return true;
			} 
			else
			{
					AppUtils.Tosi(this, getString(R.string.return_again));
				
				    lastBackPressed = System.currentTimeMillis();
					
				   return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 接收广播，结束首页.
	 *
	 */
	private class FinishHomeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if ("FINISH_HOME_TAB".equals(intent.getAction())) {
				finish();
			}

		}
	}
	
	// ================== 升级管理 .

	// 升级对话框的按钮点击.
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// 取消更新.
		case R.id.update_cancle:
			updateDialog.dismiss();
			break;
		// 提交更新.
		case R.id.update_submit:
			// The download starts before the dialog is dismissed; progressDialog2 then shows its
			// own progress.
			downloadUpdate();
			updateDialog.dismiss();
			break;
		}
	}
	// 发送消息到UI呈现.
	void showMessage(int what, String text) {
		// This closes the base spinner, not progressDialog2.
		closeProgressDialog();
		Message msg = new Message();
		msg.obj = text;
		msg.what = what;
		if (handler2 != null) {
			handler2.sendMessage(msg);
		}
	}
	
	/**
	 * 获取本地版本号.
	 * 
	 * @return 本地版本号.
	 */
	private int getVersionCode() {
		// Stays 0 if the package is not found, so any stored VERSION_CODE above 0 would then
		// trigger the update dialog.
		int versionCode = 0;
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 下载APK线程执行.
	 */
	private void downloadUpdate() {
		progressDialog2 = new ProgressDialog(MainTabActivity.this);
		progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog2.setMessage("正在下载更新");
		progressDialog2.setCancelable(true);
		progressDialog2.show();
		// The download runs on a new thread, off the UI thread.
		new Thread(new ApkDownloadTask(MainTabActivity.this)).start();
	}
	/**
	 * 安装应用.
	 */
	void installApk(File apkFile) {
		// 通过Intent安装APK文件.
		Intent result = new Intent();
		result.setAction(Intent.ACTION_VIEW);
		// This MIME type makes the system open the package installer for the file.
		result.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		startActivity(result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to MeFragment's static qqShare and qqZoneShare when they are set, so their
		// share flows receive the reply.
		super.onActivityResult(requestCode, resultCode, data);

        //qq回调.
	     if(MeFragment.qqShare!=null)
	     {
 		    MeFragment.qqShare.onActivityResult(requestCode, resultCode, data);	    	 
	     }
	     
	    if(MeFragment.qqZoneShare!=null)
	    {
	       	MeFragment.qqZoneShare.onActivityResult(requestCode, resultCode, data);	 
	    }
		
	}

}
