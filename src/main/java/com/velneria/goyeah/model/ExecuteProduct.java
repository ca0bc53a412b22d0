/*
 * Home-page product whose draw is in progress: its product and type ids, its cover image and
 * openPrizeTime.
 */
package com.velneria.goyeah.model;

/**
 * 首页开奖中的商品
 */
public class ExecuteProduct {

	private String productId;
	private String productTypeId;
	private String titleImg;
	/**
	 * A long time value that stays 0 until setOpenPrizeTime is called.
	 */
	private long openPrizeTime;

	public ExecuteProduct() {
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(String productTypeId) {
		this.productTypeId = productTypeId;
	}

	public String getTitleImg() {
		return titleImg;
	}

	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}

	public long getOpenPrizeTime() {
		return openPrizeTime;
	}

	public void setOpenPrizeTime(long openPrizeTime) {
		this.openPrizeTime = openPrizeTime;
	}

}
