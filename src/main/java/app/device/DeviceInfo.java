/*
 * Gathers device identifiers and state from Android system services and the process table: the
 * telephony device ID, the Android ID, the Wi-Fi MAC address and a CPU serial read from
 * /proc/cpuinfo. It also checks for mounted external storage and an active network. Each
 * identifier getter returns an empty string instead of null, so callers can concatenate the values
 * directly. getTerminalId hands off to TerminalInfo, which combines these getters into one ID.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * 设备信息，如MAC，IMEI。
 */
public class DeviceInfo {
	private static final String logTag = DeviceInfo.class.getSimpleName();
	
	public static String getTerminalId() {	
		return TerminalInfo.getTerminalId();
	}
	
	public static String getImei(Context context) {
		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null, for example with no telephony hardware. Null is mapped to
		// "" so that string concatenation never produces the text "null".
		String imei = phoneMgr.getDeviceId();
		if(imei == null)
			imei = "";
		return imei;
	}
	
	/**
	 * android cpu 信息
	 */
	public static String getCpuSerial() {
		// This value is returned unchanged when no line contains "Serial", when the output ends
		// first, or when the command throws IOException.
		String serial = "0000000000000000";
		try {
			String cpuInfoCmd = "cat /proc/cpuinfo";
			String perfix = "Serial";
			Process pro = Runtime.getRuntime().exec(cpuInfoCmd);
			InputStreamReader isr = new InputStreamReader(pro.getInputStream());
			LineNumberReader input = new LineNumberReader(isr);
			String line;
			int i = 1;
			// Reads at most 99 lines. It stops early at end of output or at the first line
			// containing "Serial", then keeps the text after the first colon, trimmed; for
			// example, "Serial : 00ab" yields "00ab".
			while (i < 100) {
				line = input.readLine();
				if (line != null) {
					if (line.indexOf(perfix) >= 0) {
						// 提取出真实ID，并去除两边空格
						serial = line.substring(line.indexOf(":") + 1,
								line.length()).trim();
						break;
					}
				} else {
					break;
				}
				i++;
			}
		} catch (IOException e) {
			LogUtil.error(logTag, e.toString());
		}
		return serial;
	}
	
	/**
	 * @param context
	 * @return 安卓ID
	 */
	public static String getAndroidId(Context context) {
		String androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
		if(androidId == null)
			androidId = "";
		return androidId;
	}
	
	/**
	 * 通过系统获取的Wifi服务，取出设备的macAddress
	 * @param context
	 * @return mac地址
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager or missing connection info yields "". A null MAC from
        // getMacAddress is also mapped to "" on the return line.
        WifiInfo wifiInfo = wifiMgr == null ? null : wifiMgr.getConnectionInfo();
        String macAddr = wifiInfo != null ? wifiInfo.getMacAddress() : "";
		return macAddr == null ? "" : macAddr;
	}
	
	/**
	 * @return 判断是否可进行文件的读写
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * @param context
	 * @return 网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		// A null context returns false before any service lookup. Otherwise the result is true
		// only when an active network exists and reports isConnected.
		if(context == null)
			return false;
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	
	
}
