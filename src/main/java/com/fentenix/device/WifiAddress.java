/*
 * Reads the BSSID and the MAC address of the current Wi-Fi connection through the WifiManager
 * obtained from Global, and stores the last values in volatile static fields. getBssid queries on
 * every call. getMacAddress2 loads the MAC once under double-checked locking and afterwards maps
 * placeholder values to null.
 */
package com.fentenix.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fentenix.openid.apppaysystem.Global;

/**
 * WIFI的信息
 */
public class WifiAddress {
	/**
	 * cached BSSID
	 */
	static volatile String bssidCache = null;
	static volatile String macCache = null;

	/**
	 * Returns the current WifiInfo, or the given fallback when there is no Context, no Wi-Fi
	 * service or no info, or when the query throws.
	 */
	private static Object wifiInfoOr(Object inc) {
		WifiManager wifiMan = (WifiManager) Global.getSystemService(Context.WIFI_SERVICE);
		if (wifiMan != null) {
			WifiInfo wifiInfo = null;
			// 获取网络信息时可能抛出异常
			try {
				wifiInfo = wifiMan.getConnectionInfo();
			} catch (Exception e) {
			}
			if (wifiInfo != null) {
				inc = wifiInfo;
			}
		}
		return inc;
	}

	/**
	 * 取得WIFI的BSSID的地址
	 * 
	 * @return WIFI的BSSIDd的地址
	 */
	public synchronized static String getBssid() {
		String bssidCache = null;
		Object ret = wifiInfoOr("N/A");
		// The identity test works because the fallback is the same interned literal. A null BSSID
		// becomes N/A, while having no WifiInfo leaves the result null.
		if (ret != "N/A") {
			bssidCache = ((WifiInfo) ret).getBSSID();
			if (bssidCache == null) {
				bssidCache = "N/A";
			}
		}
		WifiAddress.bssidCache = bssidCache;
		return bssidCache;
	}

	public static String getMacAddress2() {
		if (macCache == null) {
			synchronized (WifiAddress.class) {
				if (macCache == null) {
					loadMacAddress();
				}
			}
		}
		// N/A, all-zero and all-F addresses count as no address and return null, although the
		// cache keeps the raw value. A null cache also returns null here.
		if ("N/A".equals(macCache) || "00:00:00:00:00:00".equals(macCache)
				|| "FF:FF:FF:FF:FF:FF".equalsIgnoreCase(macCache)) {
			return null;
		}

		return macCache;
	}

	private static String loadMacAddress() {
		synchronized (WifiAddress.class) {

			String macCache = null;
			Object ret = wifiInfoOr("N/A");
			if (ret != "N/A") {
				macCache = ((WifiInfo) ret).getMacAddress();
				if (macCache == null) {
					macCache = "N/A";
				}
			}

			WifiAddress.macCache = macCache;
			return macCache;
		}
	}
}
