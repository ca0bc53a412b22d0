/*
 * Holds one product from a list as a plain object whose public fields are filled directly; it has
 * no behaviour of its own.
 */
package com.velneria.goyeah.model;

/**
 * 玩乐列表的商品
 */
public class TravelObj {

	public String id;
	public String productType;
	public String title;
	public String titleImg;
	public String coverImg;
	public int periodical; // 期数
	public int price; // 总人次
	public int totalSales; // 已购人次
	public int subTotal;

	public TravelObj() {
	}
}
