/*
 * Holds the application Context set by init and exposes device, network and system facts built on
 * it. The wrapper methods forward to the Context and return null, or do nothing, while no Context
 * is set. Many getters store their first result in a public static field and return that field
 * from then on; others, such as getIMSI, getAndroidId and getTimeZone, read a fresh value on each
 * call. init must run before anything that needs a Context, and each call to init also generates a
 * new random UUID.
 */
package com.fentenix.openid.apppaysystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import bg.Md5Utils;
import com.fentenix.device.WifiAddress;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 全局类型
 */
public final class Global {

	public static String TAG = "Global";

	/** if Global was initialized */
	public static boolean initialized = false;

	/** Global's Context */
	private static Context context = null;

	/** debug flag */
	private static boolean debug = false;

	/** uuid field */
	public static String uuid = null;

	/** cached deviceid */
	public static String deviceId;

	/** cached hardware address */
	public static String hardwareAddress;

	/** cached android id */
	public static String androidId;

	/** cached terminal id */
	public static String terminalId;

	/**
	 * Cached JSON holding the available external and internal bytes, filled in by getDiskSpace.
	 */
	public static JSONObject diskSpace;

	/** cached model */
	public static String model;

	/** cached manufacturer */
	public static String manufacturer;

	/** cached operator */
	public static String operator;

	/** cached imsi */
	public static String imsi;
	/** cached complete imsi */
	public static String completeImsi;

	/** cached cpu info */
	public static String cpuInfo;

	/** cached display name */
	public static String displayName = null;

	/**
	 * Placeholder for a value that could not be read; for example, getDeviceID caches it when the
	 * device id query throws.
	 */
	public static final String NA = "N/A";

	public static final String EMPTY = "";

	public static final String KEY_STATISTICS_RUN_TIME = "statistics_run_time";
	public static final String KEY_PAUSE_TIME = "pause_time";
	public static final String KEY_RESUME_TIME = "resume_time";

	/** cached os version */
	public static String osVersion;

	/** cached screen display */
	public static String screenDisplay;

	/** cached network */
	public static String network;

	/** cached timeZone */
	public static String timeZone;

	/**
	 * setContext runs first so that the debug flag is read from this Context. The UUID is
	 * regenerated on every call, so getUUID returns the value from the latest init.
	 */
	public final static void init(Context context) {
		setContext(context);

		setIsInit(true);
		uuid = UUID.randomUUID().toString();

	}

	/**
	 * 返回全局应用程序的上下文
	 * 
	 * @return
	 */
	public final static Context getContext() {
		// A missing Context is only logged; the caller still receives null.
		if (context == null) {
			Log.e(TAG, "Global's Context is NULL");
		}
		return context;
	}

	/**
	 * 设置全局应用程序的上下文
	 * 
	 * @param ctx
	 */
	public final static void setContext(Context ctx) {
		context = ctx;
		try {
			// Debug follows the app's debuggable flag. A null Context makes getApplicationInfo
			// throw, and the catch turns that into debug false.
			debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			if (debug) {
				Log.w("Global", "HEY MAN!! DEBUG is ON");
			}
		} catch (Exception e) {
			debug = false;
		}
	}

	public final static Looper getMainLooper() {
		return (context != null ? context.getMainLooper() : null);
	}

	public final static String getPackageName() {
		return (context != null ? context.getPackageName() : null);
	}

	public final static File getFilesDir() {
		return (context != null ? context.getFilesDir() : null);
	}

	public final static void sendBroadcast(Intent intent) {
		if (context != null) {
			context.sendBroadcast(intent);
		}
	}

	public final static Intent registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		return (context != null ? context.registerReceiver(receiver, filter)
				: null);
	}

	public final static void unregisterReceiver(BroadcastReceiver receiver) {
		if (context != null) {
			context.unregisterReceiver(receiver);
		}
	}

	public final static Object getSystemService(String name) {
		return (context != null ? context.getSystemService(name) : null);
	}

	public final static void revokeUriPermission(Uri uri, int modeFlags) {
		if (context != null) {
			context.revokeUriPermission(uri, modeFlags);
		}
	}

	/**
	 * Returns UUID field
	 * 
	 * @return
	 */
	public final static String getUUID() {
		return uuid;
	}

	public static boolean isIsInit() {
		return initialized;
	}

	public static void setIsInit(boolean initialized) {
		Global.initialized = initialized;
	}

	/**
	 * 自定义 deviceid
	 * 
	 * @return Global.NA while exception occurred
	 * @see android.telephony.TelephonyManager#getDeviceId
	 */
	public static String getDeviceID() {
		// Once set, the cached value is returned, including the N/A fallback, so a failed query is
		// not repeated. A null TelephonyManager throws inside the try and also yields N/A. A null
		// id from the platform leaves the cache unset, so the next call asks again.
		if (deviceId != null) {
			return deviceId;
		}

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		try {
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			deviceId = Global.NA;

			Log.e(TAG, "get device id fail", e);
		}

		return deviceId;
	}

	/**
	 * 返回IPV4的地址
	 * 
	 * @return null while exception occurred
	 */
	public static String getHardwareAddress() {

		// Only the interface whose display name is wlan0 is examined, and its first IPv4 address
		// is cached. When there is no such address, null is returned and nothing is cached, so the
		// next call searches again.
		if (hardwareAddress != null) {
			return hardwareAddress;
		}

		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());

			for (NetworkInterface intf : interfaces) {
				if (!intf.getDisplayName().equals("wlan0")) {
					continue;
				}

				List<InetAddress> addrs = Collections.list(intf
						.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (addr instanceof Inet4Address) {
						hardwareAddress = addr.getHostAddress();
						return hardwareAddress;
					}
				}
			}
		} catch (SocketException e) {
			Log.e(TAG, "getHardwareAddress fail", e);
		}

		return null;
	}

	/**
	 * 返回设备的MAC地址: WIFI下取WIFI的MAC地址, 否则取wlan0的IPV4地址
	 * 
	 * @return EMPTY while network is not available
	 */
	public static String getDeviceMacAddress() {
		// With no network this returns an empty string. Mobile data falls back to the wlan0 IPv4
		// address, and only a Wi-Fi connection reaches the Wi-Fi MAC, which can be null for
		// placeholder addresses.
		if (!NetworkUtils.isAvailable()) {
			return EMPTY;
		}

		if (!NetworkUtils.isWifi()) {
			return getHardwareAddress();
		}

		return WifiAddress.getMacAddress2();
	}

	/**
	 * 返回手机分辨率
	 * 
	 * @return 手机分辨率
	 */
	public static String getScreenDisplay() {

		if (screenDisplay != null) {
			return screenDisplay;
		}

		// Precondition: a Context must be set, because wm is dereferenced without a null check.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// Width and height in pixels joined by an asterisk, for example 1080*1920.
		screenDisplay = width + "*" + height;

		return screenDisplay;
	}

	/**
	 * 返回网络
	 * 
	 * @return wifi,gprs,cdma etc
	 */
	public static String getNetwork() {
		return NetworkUtils.getCurrState().getType().getName();
	}

	/**
	 * 返回营运商
	 * 
	 * @return 营运商
	 */
	public static String getOperator() {

		if (operator != null) {
			return operator;
		}

		// The provider name is cached on the first call and is not read again afterwards.
		operator = NetworkUtils.getIMSIProvider().getName();

		return operator;
	}

	/**
	 * @return IMSI
	 */
	public static String getIMSI() {
		String imsi = NetworkUtils.getIMSI();

		// A null IMSI from NetworkUtils becomes an empty string. This local variable shadows the
		// static imsi field, which this method leaves unchanged.
		imsi = (imsi == null ? "" : imsi);
		
		return imsi;
	}

	/**
	 * @return complete IMSI
	 */
	public static String getCompleteIMSI() {
		String completeImsi = NetworkUtils.getCompleteIMSI();
		
		completeImsi = completeImsi == null ? "" : completeImsi;
		
		return completeImsi;
	}

	/**
	 * 返回CPU的信息
	 * 
	 * @return CPU的信息
	 */
	public static String getCpuInfo() {

		if (cpuInfo != null) {
			return cpuInfo;
		}

		// Reads the first two lines of /proc/cpuinfo. From the first line, every
		// whitespace-separated token after the second is joined with a trailing space; for
		// example, "Processor : ARMv7 rev 2" gives "ARMv7 rev 2 ".
		String str1 = "/proc/cpuinfo";
		String temp = "";
		String[] cpuInfo = { "", "" };
		String[] arrayOfString;
		try {
			FileReader fr = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
			temp = localBufferedReader.readLine();
			arrayOfString = temp.split("\\s+");
			for (int i = 2; i < arrayOfString.length; i++) {
				cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
			}
			temp = localBufferedReader.readLine();
			arrayOfString = temp.split("\\s+");
			cpuInfo[1] += arrayOfString[2];
			localBufferedReader.close();
		} catch (IOException e) {
			Log.e(TAG, "getCpuInfo fail", e);
		}

		// Only the text built from the first line is cached. If an IOException occurred, the
		// cached value is whatever was built before it, possibly an empty string.
		Global.cpuInfo = cpuInfo[0];

		return Global.cpuInfo;
	}

	/**
	 * 返回机器的磁盘空间信息
	 * 
	 * @return 机器的磁盘空间信息, null while exception occurred
	 */
	public static JSONObject getDiskSpace() {

		try {
			if (diskSpace != null) {
				return diskSpace;
			}

			diskSpace = new JSONObject();
			long exteranlSize = StorageUtils.getExternalInfo()
					.getAvailableSize();
			long internalSize = StorageUtils.getInnerInfo().getAvailableSize();

			// The keys are spelled external and innernal exactly as shown, and each value is the
			// available bytes reported by DiskInfo, which is 0 wherever StatFs failed.
			diskSpace.put("external", exteranlSize);
			diskSpace.put("innernal", internalSize);

			return diskSpace;
		} catch (Exception e) {
			Log.e(TAG, "get disk space fail", e);
		}

		return null;
	}

	/**
	 * 返回机器的型号
	 * 
	 * @return 机器的型号
	 */
	public static String getModel() {

		if (model != null) {
			return model;
		}

		model = Build.MODEL;

		return model;
	}

	/**
	 * 返回机器的厂商名称
	 * 
	 * @return 机器的厂商名称
	 */
	public static String getManufacturer() {

		if (manufacturer != null) {
			return manufacturer;
		}

		manufacturer = Build.MANUFACTURER;

		return manufacturer;
	}

	/**
	 * @return the osVersion
	 */
	public static String getOsVersion() {

		if (osVersion != null) {
			return osVersion;
		}

		// For example, release 4.4 gives "Android 4.4".
		osVersion = new StringBuilder().append("Android ")
				.append(Build.VERSION.RELEASE).toString();

		return osVersion;
	}

	public final static boolean isMainThread() {
		// Needs a Context: getMainLooper returns null without one, and dereferencing that null
		// throws.
		return getMainLooper().getThread() == Thread.currentThread();
	}

	public static boolean isDebug() {
		return debug;
	}

	/**
	 * 返回显示名称
	 * 
	 * @return display name
	 */
	public final static String getDisplayName() {
		return Build.DISPLAY;
	}

	public static String getTimeZone() {
		TimeZone tz = TimeZone.getDefault();

		// Short name for standard time, since the daylight flag is false, of the default time
		// zone; it is read on every call.
		return tz.getDisplayName(false, TimeZone.SHORT);
	}

	/**
	 * Gets TerminalId = MD5(DeviceId + AndroidId + MacAddress)
	 */
	public static String getTerminalId() {
		if (terminalId != null) {
			return terminalId;
		}

		// The three parts are concatenated without separators, and a null part appears as the text
		// null, for example when the Wi-Fi MAC is a placeholder. The MD5 result is cached after
		// the first call.
		terminalId = Md5Utils.md5(getDeviceID() + getAndroidId()
				+ WifiAddress.getMacAddress2());

		return terminalId;
	}

	/**
	 * @return EMPTY while context is null
	 * @see Settings.System#ANDROID_ID
	 */
	public static String getAndroidId() {
		String androidId = EMPTY;

		if (context != null) {
			// Reads ANDROID_ID through the Settings.System table; a null result becomes the empty
			// string.
			androidId = Settings.System.getString(context.getContentResolver(),
					Settings.System.ANDROID_ID);
			if (androidId == null) {
				androidId = EMPTY;
			}
		}

		return androidId;
	}

	public static GsmCellLocation getGsmLocation() {
		GsmCellLocation gsmLocation = null;
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// The cast throws for a cell location that is not GSM, and a missing TelephonyManager
			// also throws. Both cases are caught and give null.
			gsmLocation = (GsmCellLocation) tm.getCellLocation();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return gsmLocation;
	}

	/**
	 * 返回Location的信息
	 * 
	 * @return location的信息
	 */
	public static Location getLocation() {

		LocationManager locationManager;

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Picks the best enabled provider for an empty Criteria, or returns null when none is
		// enabled. The result is only the provider's last known fix, which itself may be null.
		String provider = locationManager.getBestProvider(new Criteria(), true);
		if (provider == null) {
			return null;
		}

		Location lastKnownLocation = locationManager
				.getLastKnownLocation(provider);

		return lastKnownLocation;
	}
}
