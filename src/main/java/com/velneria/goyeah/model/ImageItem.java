/*
 * One home-page carousel slide: its id, type, linked product id and image.
 */
package com.velneria.goyeah.model;

/**
 * 首页轮播图: type 1商品 2公告 3活动 4链接
 */
public class ImageItem {

	private String id;
	/**
	 * type is a String, so the values listed above are compared as text, e.g. "1", not the number
	 * 1.
	 */
	private String type;
	private String productId;
	private String topimg;

	public ImageItem() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getTopimg() {
		return topimg;
	}

	public void setTopimg(String topimg) {
		this.topimg = topimg;
	}

}
