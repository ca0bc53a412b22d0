/*
 * Access points, each flagged by whether it is a WAP point.
 */
package com.fentenix.device;

/**
 * 移动网络接入点；WAP接入点需要通过代理访问
 */
public enum ApnType {
	CMWAP(true), UNIWAP(true), WAP3G(true), CTWAP(true), NET(false), NONE(false);

	private final boolean wap;

	ApnType(boolean wap) {
		this.wap = wap;
	}

	public boolean isWap() {
		return wap;
	}

	/** 由APN名称得到接入点，如"cmwap"、"3gwap"；空名称为NONE */
	public static ApnType from(String apnName) {
		// Lower-casing first lets "CMWAP" match, and a null name throws. Any other non-empty name,
		// such as "cmnet", falls through to NET.
		String name = apnName.toLowerCase();
		if (name.length() == 0) {
			return NONE;
		} else if (name.startsWith("cmwap")) {
			return CMWAP;
		} else if (name.startsWith("uniwap")) {
			return UNIWAP;
		} else if (name.startsWith("3gwap")) {
			return WAP3G;
		} else if (name.startsWith("ctwap")) {
			return CTWAP;
		}
		return NET;
	}
}
