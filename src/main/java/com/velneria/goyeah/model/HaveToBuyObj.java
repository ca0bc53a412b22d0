/*
 * Describes one product offered through transfer, with private fields reached only through paired
 * getters and setters. There is no explicit constructor, so every String and createTime start null
 * and every int starts at 0 until the setters run. The ids link it to a product, its type, a
 * period and the transferring player. price, transferPrice and state carry the numbers.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 * 恒必领 产品信息
 *
 */
public class HaveToBuyObj implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pizId;  // 期刊ID
	private String transferPlayerId;  // 转让人ID
	private String productId;
	private String productTypeId;
	private String infoId;
	private String title;
	private String image;
	private int periodical;
	private int price; // 价格
	private int transferPrice;
	private int state; // 转让状态
	/**
	 * Boxed Long, so it can be null. Assigning a null getCreateTime() result to a primitive long
	 * throws NullPointerException.
	 */
	private Long createTime;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getPizId() {
		return pizId;
	}
	public void setPizId(String pizId) {
		this.pizId = pizId;
	}
	public String getTransferPlayerId() {
		return transferPlayerId;
	}
	public void setTransferPlayerId(String transferPlayerId) {
		this.transferPlayerId = transferPlayerId;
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
	public String getInfoId() {
		return infoId;
	}
	public void setInfoId(String infoId) {
		this.infoId = infoId;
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
	public int getTransferPrice() {
		return transferPrice;
	}
	public void setTransferPrice(int transferPrice) {
		this.transferPrice = transferPrice;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public Long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	
}
