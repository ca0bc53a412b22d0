/*
 * Base activity that fixes the start-up order: onCreate sets the content view, creates the
 * handler, then calls the subclass's initView, initEvent and initData in that order. It also owns
 * one lazily created loading dialog shared by the show, close and failure helpers. It reports page
 * start and end to the analytics agent on resume and pause. It also builds image-loader settings
 * for callers to apply.
 */
package com.velneria.goyeah;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.velneria.android.framework.util.ToastUtils;
import com.velneria.goyeah.util.AppConfig;
import com.velneria.goyeah.view.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 抽象Activity
 * 
 */
public abstract class IBaseActivity extends FragmentActivity {
	public Handler handler;
	private LoadingDialog progressDialog;

	protected abstract void handleMessage(Message msg);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		// The handler is created before initView so subclasses can post messages during view
		// setup, as the tab framework does.
		initHandler();
		initView();
		initEvent();
		initData();
	}

	public abstract int getContentView();

	protected void initHandler() {
		handler = new ActivityHandler(this);
	}

	public abstract void initView();

	public abstract void initData();

	public abstract void initEvent();

	Context getSelfContext() {
		return IBaseActivity.this;
	}

	/**
	 * Toast first, then close the dialog; closing does nothing if no dialog was ever created.
	 */
	public void failureOperation(Object msg) {
		failureToast(msg);
		closeProgressDialog();
	}

	public void showProgressDialog() {
		if (progressDialog == null) {
			// An activity embedded in a parent builds the dialog on the parent instead of on
			// itself.
			if (getParent() != null) {
				progressDialog = new LoadingDialog(getParent());
			} else {
				progressDialog = new LoadingDialog(this);
			}
			progressDialog.setCancelable(true);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// Skips show while the activity is finishing, as its window is going away.
		if (!this.isFinishing()) {
			progressDialog.show();
		}
	}

	public void showProgressDialog(boolean flag) {
		if (progressDialog == null) {
			if (getParent() != null) {
				progressDialog = new LoadingDialog(getParent());
			} else {
				progressDialog = new LoadingDialog(this);
			}
			// Cancelable is set only when the dialog is first built: showProgressDialog(false)
			// followed by showProgressDialog(true) stays non-cancelable.
			progressDialog.setCancelable(flag);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (!this.isFinishing()) {
			progressDialog.show();
		}
	}

	public void closeProgressDialog() {
		if (progressDialog != null) {
			if (!this.isFinishing()) {
				progressDialog.cancel();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void failureToast(Object obj) {
		if (obj != null) {
			String msg = obj.toString();
			// Blank text, e.g. "  " after trim, falls back to the generic request-failure string,
			// as does a null object.
			if (msg != null && msg.trim().length() > 0)
				ToastUtils.toastLong(getSelfContext(), msg);
			else
				ToastUtils.toastLong(getSelfContext(), getString(R.string.goyeah_request_failture));
		} else {
			ToastUtils.toastLong(getSelfContext(), getString(R.string.goyeah_request_failture));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every subclass reports under the same page name, and onPageEnd in onPause closes what
		// this opens.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	// 获取图片的初始化配置UniversalImageLoader
	public ImageLoaderConfiguration getImgConfig() {
		// One worker thread at slightly below normal priority, a FIFO task queue, and a disk cache
		// rooted at AppConfig.CACHE_IMG_PATH with MD5-hashed file names; the config is only
		// returned, not applied here.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).taskExecutor(null).taskExecutorForCachedImages(null).threadPoolSize(1).threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory().memoryCache(null).memoryCacheSize(1024 * 5)
				.memoryCacheSizePercentage(3).diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(new File(AppConfig.CACHE_IMG_PATH))).diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).imageDownloader(new BaseImageDownloader(this)).imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs().build();
		return config;
	}

	// 获取图片显示属性
	public DisplayImageOptions getDisplayImageOptions(int res) {
		// The res drawable stands in while loading, for an empty URI and on failure; RGB_565 uses
		// 2 bytes per pixel instead of 4.
		DisplayImageOptions displayoption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(res).showImageOnFail(res).showImageOnLoading(res).build();
		return displayoption;
	}
}
