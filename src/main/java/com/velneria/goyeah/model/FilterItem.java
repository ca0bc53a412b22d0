/*
 * Sort option for the play list: a label and the int sort value it stands for, 0 until set.
 */
package com.velneria.goyeah.model;

/**
 * 玩乐的排序条件
 */
public class FilterItem {

	private String name;
	private int sort;

	public FilterItem() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

}
