/*
 * Holds a list of TravelType categories, sorted ascending by shortnum when constructed.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 恒必领分类
 *
 */
public class TravelListObj implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public List<TravelType> travelTypes;

	public TravelListObj(List<TravelType> travelTypes) {
		super();
		// Sorts the caller's list in place and keeps that same list, so the caller sees the new
		// order. A null list throws NullPointerException here.
		Collections.sort(travelTypes,new ShortnumComparator());// 排序
		this.travelTypes = travelTypes;
	}

	/**
	 * Returns 1 when lhs has the larger shortnum and -1 otherwise, including when both are equal.
	 */
	private  class ShortnumComparator implements Comparator<TravelType> {

		@Override
		public int compare(TravelType lhs, TravelType rhs) {
			
			return (lhs.getShortnum() > rhs.getShortnum()) ? 1:-1;
		}
		

	}

}
