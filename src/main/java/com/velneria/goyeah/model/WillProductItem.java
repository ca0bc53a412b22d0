/*
 * Holds one product listed on the home page as a plain bean. Its private fields are reached only
 * through matching getters and setters, with no checks or derived values.
 */
package com.velneria.goyeah.model;

/**
 * 首页即将开奖的商品
 */
public class WillProductItem {

	private String id;
	private String productType;
	private String titleImg;
	/**
	 * periodical, price and totalSales are ints that default to 0 until set; the class keeps no
	 * relation between price and totalSales.
	 */
	private int periodical;
	private int price;
	private int totalSales;

	public WillProductItem() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getTitleImg() {
		return titleImg;
	}

	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}

	public int getPeriodical() {
		return periodical;
	}

	public void setPeriodical(int periodical) {
		this.periodical = periodical;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getTotalSales() {
		return totalSales;
	}

	public void setTotalSales(int totalSales) {
		this.totalSales = totalSales;
	}

}
