/*
 * Carries one page of TravelObj entries together with a page size. The no-argument constructor
 * starts with an empty list, while the two-argument one stores the given list reference as is,
 * which may be null.
 */
package com.velneria.goyeah.model;

import java.util.ArrayList;
import java.util.List;

public class TravelObjPage {
	private List<TravelObj> travelObjs = new ArrayList<TravelObj>();
	private int pageSize;
	
	public TravelObjPage() {
		
	}
	
	public TravelObjPage(List<TravelObj> travelObjs, int pageSize) {
		this.travelObjs = travelObjs;
		this.pageSize = pageSize;
	}

	public List<TravelObj> getmTravelObjs() {
		return travelObjs;
	}

	public void setmTravelObjs(List<TravelObj> travelObjs) {
		this.travelObjs = travelObjs;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	
}
