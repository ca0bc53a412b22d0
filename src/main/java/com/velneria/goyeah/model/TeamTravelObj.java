/*
 * Holds one group product entry plus paging values (totalPage, pageIndex, pageSize and page) as
 * public fields. Its fields and constructor match SelfTravelObj's, and each field is set from an
 * argument.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 * 人气团单 产品信息
 *
 */
public class TeamTravelObj implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public int productRepositoryId;
	public int categoryId;
	public String title;
	public int price;
	public int total;
	public String coverImage;
	public int productStatus;
	public int periodical;
	public int totalPage;
	public int pageIndex;
	public int pageSize;
	public int subTotal;
	public String description;
	public int page;

	public TeamTravelObj(int id, int productRepositoryId, int categoryId,
			String title, int price, String coverImage, int productStatus,
			int periodical, int total, int totalPage,int pageIndex,
			int pageSize,String description,int subTotal,int page) {
		super();
		this.subTotal = this.price - this.total;
		this.id = id;
		this.productRepositoryId = productRepositoryId;
		this.categoryId = categoryId;
		this.title = title;
		this.price = price;
		this.coverImage = coverImage;
		this.productStatus = productStatus;
		this.periodical = periodical;
		this.total = total;
		this.totalPage = totalPage;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.description = description;
		// The stored subTotal is always this argument, because this assignment runs after the
		// earlier one near the top of the constructor.
		this.subTotal = subTotal;
		this.page = page;
	}
}
