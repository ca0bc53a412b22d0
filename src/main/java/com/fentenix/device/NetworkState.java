/*
 * Turns an Android NetworkInfo into a small value holding the connection flag, the APN name taken
 * from the extra info, an ApnType derived from that name and a coarse NetworkType. Mobile
 * connection types are split by subtype into a 3G bucket, which also takes LTE, and a 2G bucket.
 * Wi-Fi maps to WIFI and every other type maps to OTHERS. A null NetworkInfo yields one shared
 * EMPTY instance, and equality compares the connection flag, the type and the APN name, treating a
 * null name as empty.
 */
package com.fentenix.device;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public final class NetworkState {
	/**
	 * Shared result for a null NetworkInfo: it is not connected, its APN name is null, and both
	 * its type and its access point are NONE.
	 */
	private static final NetworkState EMPTY = new NetworkState(ApnType.NONE,
			NetworkType.NONE);
	private NetworkInfo networkInfo;
	/**
	 * 连接状态
	 */
	private boolean connected = false;
	/**
	 * APN名称
	 */
	private String apnName = null;
	/**
	 * 类型
	 */
	private NetworkType type = NetworkType.NONE;

	/**
	 * 接入点
	 */
	private ApnType accessPoint = ApnType.NONE;

	private NetworkState() {

	}

	private NetworkState(ApnType accessPoint, NetworkType type) {
		this.accessPoint = accessPoint;
		this.type = type;
	}

	public static NetworkState from(NetworkInfo networkInfo) {
		if (networkInfo == null) {
			return EMPTY;
		}
		NetworkState state = new NetworkState();
		state.connected = networkInfo.isConnected();
		state.apnName = networkInfo.getExtraInfo();
		// getApnName turns a null extra info into an empty string before ApnType.from sees it.
		state.accessPoint = ApnType.from(state.getApnName());
		switch (networkInfo.getType()) {
		case ConnectivityManager.TYPE_MOBILE:
		case ConnectivityManager.TYPE_MOBILE_MMS:
		case ConnectivityManager.TYPE_MOBILE_HIPRI:
		case ConnectivityManager.TYPE_MOBILE_DUN:
		case ConnectivityManager.TYPE_MOBILE_SUPL:
			switch (networkInfo.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_LTE:
				state.type = NetworkType.MOBILE_3G; // ~ 3G,4G
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			// Any subtype not listed above, including ones unknown to this switch, also falls into
			// the 2G bucket.
			default:
				state.type = NetworkType.MOBILE_2G; // 2.5G, 2G
				break;
			}
			break;
		case ConnectivityManager.TYPE_WIFI:
			state.type = NetworkType.WIFI;
			break;
		default:
			state.type = NetworkType.OTHERS;
			break;
		}

		state.networkInfo = networkInfo;

		return state;
	}

	/**
	 * Null-safe view of the APN name, used by both from and equals so that a null name and an
	 * empty name compare equal.
	 */
	private String getApnName() {
		if (apnName == null) {
			return "";
		}
		return apnName;
	}

	public final boolean isConnected() {
		return connected;
	}

	public final NetworkType getType() {
		return type;
	}

	public final ApnType getAccessPoint() {
		return accessPoint;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this)
			return true;
		if (o instanceof NetworkState) {
			// accessPoint and the held NetworkInfo are not part of the comparison.
			return ((NetworkState) o).connected == this.connected
					&& ((NetworkState) o).type.equals(this.type)
					&& ((NetworkState) o).getApnName()
							.equals(this.getApnName());
		}
		return false;
	}

	@Override
	public final String toString() {
		return "NetworkState [connected="
				+ connected
				+ ", apnName="
				+ apnName
				+ ", type="
				+ type
				+ ", accessPoint="
				+ accessPoint
				+ "]";
	}
}
