/*
 * City name with its pin-yin and sortLetters, the letter group it is sorted and indexed under; a
 * plain holder whose fields start null until set.
 */
package com.velneria.goyeah.model;

/**
 * 按拼音首字母排序的城市
 */
public class CityEntry {

	private String name;
	private String pinYin;
	private String sortLetters;

	public CityEntry() {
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

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
