/*
 * Holds one redemption record as public fields, each described by its trailing comment. It can be
 * built empty and filled field by field, or in one step through the nine-argument constructor.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 * 兑换记录
 */
public class ConvertObj implements Serializable{
	private static final long serialVersionUID = 1L;
	public String contentImg;//兑换内容图片
	public String logisticsNo;//快递运单号
	public String id;//兑换ID
	public String logisticsName;//快递名称
	public int status;//兑换状态
	public String title;//标题
	public String exchangeDate;//兑换日期 
	public String titleImg;//缩略图
	public int isLogistics;
	public ConvertObj(){
		}
	/**
	 * Every field is set here. exchangeDate stays a String, so no date parsing happens in this
	 * class.
	 */
	public ConvertObj(String id, String exchangeDate, int status,
			int isLogistics, String title, String logisticsNo,
			String logisticsName, String contentImg,String titleImg) {
		super();
		this.id = id;
		this.exchangeDate = exchangeDate;
		this.status = status;
		this.isLogistics = isLogistics;
		this.title = title;
		this.logisticsNo = logisticsNo;
		this.logisticsName = logisticsName;
		this.contentImg = contentImg;
		this.titleImg = titleImg;
	}

	
}
