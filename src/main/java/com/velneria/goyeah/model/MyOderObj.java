/*
 * Holds one entry of the player's order list: order and product ids, images, price and period,
 * order and product status, sales totals, and the winner's name, code, time and avatar. Most
 * fields are public and are read directly. checkBox is private and reached only through isCheckBox
 * and setCheckBox. The long constructor fills everything except checkBox, which starts false.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 * 我的订单实体类
 *
 */
public class MyOderObj implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String orderId;//订单Id
	public String productId;
	public String productTypeId;
	public String titleImage;//缩略图
	public String coverImage;//活动详情中的封面图
	public int price;//价格
	public int periodical;//期数
	public String title;  //标题
	private boolean checkBox;
	public int orderNum;//订单数量
	public String productDetailUrl;//产品详情地址
	/**
	 * Boxed Long, so a missing purchase time can stay null. luckNum and winTime are primitive
	 * longs and default to 0.
	 */
	public Long orderTime; //购买时间
	public int productStatus;//获胜情况
	public int orderStatus;//订单状态
	public int totalSales;//销量
	public int allNum;//所需总需求份
	public int buyNum;
	public long luckNum;//幸运码
	public String luckName;//中奖人姓名
	public long winTime;//开奖时间
	public String imgPulrul;//中奖人头像
	public int qishu;

	public MyOderObj(){
	
	}
	public boolean isCheckBox() {
		return checkBox;
	}
	public void setCheckBox(boolean checkBox) {
		this.checkBox = checkBox;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	public int getPeriodical() {
		return periodical;
	}
	public void setPeriodical(int periodical) {
		this.periodical = periodical;
	}
	
	/**
	 * Arguments are positional, and several neighbours share a type. coverImage comes before
	 * titleImage, and luckName before imgPulrul. Swapping either pair still compiles and silently
	 * mislabels the images or the name.
	 */
	public MyOderObj(String orderId, String title, String productId,
			String productTypeId, int price,int periodical, String coverImage,
			String titleImage,String productDetailUrl,int orderNum, Long orderTime,
			int productStatus, int orderStatus,int totalSales,String luckName,String imgPulrul,long luckNum, long winTime, int buyNum,
			int allNum,int qishu) {
		super();
		this.orderId = orderId;
		this.title = title;
		this.productId = productId;
		this.productTypeId = productTypeId;
		this.price = price;
		this.periodical = periodical;
		this.coverImage = coverImage;
		this.titleImage = titleImage;
		this.orderNum = orderNum;
		this.productDetailUrl = productDetailUrl;
		this.orderTime = orderTime;
		this.productStatus = productStatus;
		this.orderStatus = orderStatus;
		this.totalSales = totalSales;
		this.luckName = luckName;
		this.imgPulrul = imgPulrul;
		this.luckNum = luckNum;
		this.winTime = winTime;
		this.buyNum = buyNum;
		this.allNum = allNum;
		this.qishu = qishu;
	}	
	
}
