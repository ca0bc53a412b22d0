/*
 * The whole home-page payload in one holder: carousel images, new products, winners, products
 * being drawn, upcoming products, category banners and the server time.
 */
package com.velneria.goyeah.model;

import java.util.List;

/**
 * 首页数据
 */
public class HomeData {

	/**
	 * Each list is stored as given and none is created here, so any of them is null until its
	 * setter runs; callers must check before iterating.
	 */
	private List<ImageItem> imageList;
	private List<NewItem> newList;
	private List<WinningItem> winningList;
	private List<ExecuteProduct> executeProduct;
	private List<WillProductItem> willProduct;
	private List<BannerItem> bannerList;
	/**
	 * Server time that came with the data, 0 until set; it has the same long type as
	 * ExecuteProduct.openPrizeTime.
	 */
	private long nowTime;

	public HomeData() {
	}

	public List<ImageItem> getImageList() {
		return imageList;
	}

	public void setImageList(List<ImageItem> imageList) {
		this.imageList = imageList;
	}

	public List<NewItem> getNewList() {
		return newList;
	}

	public void setNewList(List<NewItem> newList) {
		this.newList = newList;
	}

	public List<WinningItem> getWinningList() {
		return winningList;
	}

	public void setWinningList(List<WinningItem> winningList) {
		this.winningList = winningList;
	}

	public List<ExecuteProduct> getExecuteProduct() {
		return executeProduct;
	}

	public void setExecuteProduct(List<ExecuteProduct> executeProduct) {
		this.executeProduct = executeProduct;
	}

	public List<WillProductItem> getWillProduct() {
		return willProduct;
	}

	public void setWillProduct(List<WillProductItem> willProduct) {
		this.willProduct = willProduct;
	}

	public List<BannerItem> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<BannerItem> bannerList) {
		this.bannerList = bannerList;
	}

	public long getNowTime() {
		return nowTime;
	}

	public void setNowTime(long nowTime) {
		this.nowTime = nowTime;
	}

}
