/*
 * Process-wide setup. It installs an uncaught-exception handler that reports the error to
 * analytics and kills the process, and caches the package info and a custom font in static fields.
 * It also prepares a location client whose listener saves the located province and city to
 * preferences and writes them into two optional TextViews that screens may assign. onCreate starts
 * location under the address check traced there, and the listener stops the client after the first
 * city it stores.
 */
package com.velneria.goyeah;

import android.app.Application;
import android.app.Service;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Typeface;
import android.os.Process;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.velneria.goyeah.login.other.OtherLogin;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.PinyinHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * 自定义Application
 * 
 */
public class GoYeahApplication extends Application {
	private static Typeface fontTypeface;
	public LocationClient locationClient;
	public TextView cityView;
	public TextView provinceCityView;
	public LocationReceiver locationListener;
	public OtherLogin otherLogin;
	public Vibrator vibrator;
	private static PackageInfo packageInfo;
	private LocationMode locationMode = LocationMode.Battery_Saving;
	private String coorType = "gcj02";
	private PinyinHelper pinyinHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so a crash in the rest of onCreate is also reported.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		Log.i("chenqi", "GoYeahApplication");
		try {
			// If this lookup fails, packageInfo stays null, and versionCode depends on it.
			packageInfo = getPackageManager().getPackageInfo(GoYeahApplication.this.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// 初始化字体
		fontTypeface = Typeface.createFromAsset(getAssets(), "font/" + getResources().getString(R.string.fontName) + ".ttf");

		locationClient = new LocationClient(getApplicationContext());
		locationListener = new LocationReceiver();
		locationClient.registerLocationListener(locationListener);

		vibrator = (Vibrator) getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
		String locationAddress = AppPreferences.getInstance(getApplicationContext()).getString("LOCATION_ADDRESS");
		boolean isFirstLocation = AppPreferences.getInstance(getApplicationContext()).getBoolean("ISFIRSTLOCATION");
		// && binds tighter than ||. A null address always starts location, while an empty one
		// starts it only when ISFIRSTLOCATION is still false, and that flag is then saved as true.
		// A non-empty address skips it.
		if (locationAddress == null || locationAddress.equals("") && !isFirstLocation) {
			AppPreferences.getInstance(getApplicationContext()).save("ISFIRSTLOCATION", true);
			startLocation();
		}
		pinyinHelper = PinyinHelper.getInstance();
	}

	/**
	 * @Title: versionCode
	 * @Description: 返回版本号信息
	 * @return String 返回类型
	 */
	public static String versionCode() {
		return packageInfo.versionCode + "";
	}

	/**
	 * 获取自定义字体
	 * 
	 * @return
	 */
	public static Typeface typeface() {
		return fontTypeface;
	}

	class CrashHandler implements UncaughtExceptionHandler {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			MobclickAgent.reportError(GoYeahApplication.this, ex);
			Process.killProcess(Process.myPid());
		}
	}

	public class LocationReceiver implements BDLocationListener {
		// 接收定位后的地址信息
		@Override
		public void onReceiveLocation(BDLocation location) {
			String locationProvinceCity = location.getProvince(); // 省份
			String locationAddress = location.getCity();
			DebugLog.D("定位地址：：：" + locationProvinceCity + locationAddress);
			if (provinceCityView != null) {
				// The combined text is shown and saved only when a view is assigned and the
				// province is neither null nor the literal string "null".
				if (locationProvinceCity != null && locationAddress != null && !locationProvinceCity.equals("null")) {
					AppPreferences.getInstance(getApplicationContext()).save("LOCATION_PRIVCE_CITY", locationProvinceCity + locationAddress);
					provinceCityView.setText(locationProvinceCity + locationAddress);
				}
			}
			if (locationAddress != null && !locationAddress.isEmpty()) {
				try {
					// Splitting on 市 drops that suffix and anything after it, e.g. "A市" gives "A".
					String[] strings = locationAddress.split("市");
					AppPreferences.getInstance(getApplicationContext()).save("LOCATION_ADDRESS", strings[0]);
					String cityPinyings = pinyinHelper.getSelling(strings[0]);
					AppPreferences.getInstance(getApplicationContext()).save("CITY_PINGYING", cityPinyings.toUpperCase());
					if (cityView != null) {
						cityView.setText(strings[0]);
					}
					// Reached only after the city is saved; if anything above throws, the client
					// keeps reporting every 2 seconds and the next fix tries again.
					stopLocation();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void startLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);
		option.setCoorType(coorType);
		option.setIsNeedAddress(true); // 以便于解析到省市
		// Repeat interval in milliseconds; the listener stops the client once a city is stored.
		option.setScanSpan(2000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	public void stopLocation() {
		DebugLog.D("我是定位，看看我执行关闭了没有了222222222222555555555555555222");
		if (locationClient != null) {
			locationClient.stop();
		}
	}

}
