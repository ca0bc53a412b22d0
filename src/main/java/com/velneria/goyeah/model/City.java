/*
 * Plain holder for a province or city entry with its display name, pin-yin spelling and province;
 * every field starts null and is set only through its setter.
 */
package com.velneria.goyeah.model;

/**
 * 省份/城市
 */
public class City {

	private String name;
	private String pinYin;
	private String province;

	public City() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

}
