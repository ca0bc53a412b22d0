/*
 * Product that a home-page ad points to, given by productId and type; both are plain strings that
 * start null.
 */
package com.velneria.goyeah.model;

/**
 * 首页广告对应的商品(productId, type)
 */
public class FirstImage {

	private String productId;
	private String type;

	public FirstImage() {
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
