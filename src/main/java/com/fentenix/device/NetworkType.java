/*
 * Network kinds, each carrying the lowercase name that getName() returns.
 */
package com.fentenix.device;

/**
 * 网络类型
 */
public enum NetworkType {
	NONE("none"), MOBILE_2G("2g"), MOBILE_3G("3g"), WIFI("wifi"), OTHERS("others");

	private final String name;

	NetworkType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
