/*
 * Stand-in, not the Baidu location SDK: a location fix as the LocationClient stand-in delivers
 * it (province and city).
 */
package com.baidu.location;

public final class BDLocation {

	private final String province;
	private final String city;

	BDLocation(String province, String city) {
		this.province = province;
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
