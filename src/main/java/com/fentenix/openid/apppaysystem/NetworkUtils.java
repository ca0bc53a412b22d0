/*
 * Reads connectivity and SIM data through system services obtained from Global. getCurrState wraps
 * the active network info, and isAvailable and isWifi each take a fresh reading. The IMSI methods
 * narrow step by step: full IMSI, then its first five digits, then a provider chosen from fixed
 * codes.
 */
package com.fentenix.openid.apppaysystem;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.fentenix.device.NetworkState;
import com.fentenix.device.NetworkType;

/**
 * 网络和SIM卡信息
 */
public final class NetworkUtils {

	/** SIM卡运营商，由IMSI的前5位判断 */
	public enum Provider {
		CHINA_MOBILE("中国移动"), CHINA_UNICOM("中国联通"), CHINA_TELECOM("中国电信"), UNKNOWN("未知");

		private final String name;

		Provider(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public static NetworkState getCurrState() {
		ConnectivityManager cm = (ConnectivityManager) Global.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no ConnectivityManager, null is passed on and NetworkState.from decides the result.
		return NetworkState.from(cm == null ? null : cm.getActiveNetworkInfo());
	}

	public static boolean isAvailable() {
		return getCurrState().isConnected();
	}

	public static boolean isWifi() {
		return getCurrState().getType() == NetworkType.WIFI;
	}

	/** 完整的IMSI，取不到时为null */
	public static String getCompleteIMSI() {
		// Any exception, such as a missing phone-state permission or a null manager, yields null.
		try {
			TelephonyManager tm = (TelephonyManager) Global.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	/** IMSI的前5位（国家码和网络码） */
	public static String getIMSI() {
		String imsi = getCompleteIMSI();
		// Shorter values come back unchanged, e.g. "4600" stays "4600" and later maps to UNKNOWN.
		return imsi == null || imsi.length() < 5 ? imsi : imsi.substring(0, 5);
	}

	public static Provider getIMSIProvider() {
		String imsi = getIMSI();
		if (imsi == null) {
			return Provider.UNKNOWN;
		} else if (imsi.equals("46000") || imsi.equals("46002") || imsi.equals("46007")) {
			return Provider.CHINA_MOBILE;
		} else if (imsi.equals("46001") || imsi.equals("46006")) {
			return Provider.CHINA_UNICOM;
		} else if (imsi.equals("46003") || imsi.equals("46005") || imsi.equals("46011")) {
			return Provider.CHINA_TELECOM;
		}
		return Provider.UNKNOWN;
	}
}
