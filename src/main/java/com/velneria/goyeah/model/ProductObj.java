/*
 * Describes one product with public fields for ids, title, cover image, price, period and several
 * numeric counters. The full constructor sets eleven fields and leaves productDetailUrl and infoId
 * null until assigned. The no-argument constructor leaves every field at its default.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 * 物品
 */
public class ProductObj implements Serializable {
    private static final long serialVersionUID = 1L;
    public String productId; // ID
    public String title; // 标题
    public String productType; // 类型ID
    public String productImg; // 封面图
    public int price;
    public int repositoryId;
    public int num;
    public int periodical; // 期数
    public String productDetailUrl;
    public String playerId;
    public String infoId;
    public String ownPrizeId;
    public long totalResult;
    
	/**
	 * productType is the second argument and title the third, the reverse of their declaration
	 * order. Both are Strings, so a swap compiles.
	 */
	public ProductObj(String productId, String productType, String title,
			String productImg, int price, int repositoryId, int num,
			int periodical, String playerId, String ownPrizeId,
			long totalResult) {
		super();
		this.productId = productId;
		this.title = title;
		this.productType = productType;
		this.productImg = productImg;
		this.price = price;
		this.repositoryId = repositoryId;
		this.num = num;
		this.periodical = periodical;
		this.playerId = playerId;
		this.ownPrizeId = ownPrizeId;
		this.totalResult = totalResult;
	}

	/**
	 * Leaves out ownPrizeId and totalResult, so two objects that differ only in those fields print
	 * the same.
	 */
	@Override
	public String toString() {
		return "ProductObj [title=" + title + ", productImg=" + productImg
				+ ", price=" + price + ", periodical=" + periodical + ", num="
				+ num + ", playerId=" + playerId + ", productId=" + productId
				+ ", productType=" + productType + ", repositoryId="
				+ repositoryId + ", productDetailUrl=" + productDetailUrl
				+ ", infoId=" + infoId + "]";
	}
	public ProductObj() {
		super();
	}

}
