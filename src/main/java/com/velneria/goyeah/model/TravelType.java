/*
 * Describes one category as a name, an id and the shortnum that TravelListObj sorts by. The fields
 * are public and also have getters and setters. The constructor sets all three.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 * 恒必领 分类
 *
 */
public class TravelType implements Serializable {
	private static final long serialVersionUID = 1L;
	public String travelName;
	public String traveId;
	/**
	 * Sort key: lower values come first in a TravelListObj.
	 */
	public int shortnum;
	public String getTravelName() {
		return travelName;
	}
	public void setTravelName(String travelName) {
		this.travelName = travelName;
	}
	public String getTraveId() {
		return traveId;
	}
	public void setTraveId(String traveId) {
		this.traveId = traveId;
	}
	public int getShortnum() {
		return shortnum;
	}
	public void setShortnum(int shortnum) {
		this.shortnum = shortnum;
	}
	public TravelType(String travelName, String traveId, int shortnum) {
		super();
		this.travelName = travelName;
		this.traveId = traveId;
		this.shortnum = shortnum;
	}
	

}
