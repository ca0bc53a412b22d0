/*
 * One product on the event page: id, type, title, cover image, price and sales count, each with a
 * getter and setter.
 */
package com.velneria.goyeah.model;

/**
 * 活动页的商品
 */
public class EventItem {

	/**
	 * id and totalSales are also public, so direct field writes and the setters change the same
	 * value.
	 */
	public String id;
	private String productType;
	private String title;
	private String titleImg;
	/**
	 * price and totalSales stay 0 until set.
	 */
	private int price;
	public int totalSales;

	public EventItem() {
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleImg() {
		return titleImg;
	}

	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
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
