/*
 * Plain holder for one home-page category image: typeId names the category and img the picture;
 * both start null.
 */
package com.velneria.goyeah.model;

/**
 * 首页分类图片(bannerList)
 */
public class BannerItem {

	private String typeId;
	private String img;

	public BannerItem() {
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
