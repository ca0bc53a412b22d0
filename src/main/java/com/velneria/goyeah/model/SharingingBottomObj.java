/*
 * Holds one latest-winner entry: product ids, title, image, share count, draw time, period, the
 * winner's name, id and city, a post id and a flag. It can be built empty or with twelve
 * arguments. The full constructor does not set price, which stays 0.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 * 晒单中 最新动态
 */
public class SharingingBottomObj implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String productTypeId;
	public String title;
	public String img;//图片
	public int buyNum;//份数
	public int price;//价格
	public Long announceTime;//开奖时间
	public int periodical;//期数
	public String lucklyerName;//中奖人
	public String playerId;//中奖人ID
	public String prizedId;//帖子ID
	public String playerCity;//中奖人地址
	public int flag;//标识
	public SharingingBottomObj(){}
	
	/**
	 * lucklyerName is fourth and title is sixth, out of field order. Both are Strings, so
	 * misplacing them still compiles.
	 */
	public SharingingBottomObj(String id, String productTypeId, String img,
			 String lucklyerName, int buyNum, String title, Long announceTime ,
			 int periodical,String playerId ,String prizedId,String playerCity , int flag) {
		super();
		this.id = id;
		this.productTypeId = productTypeId;
		this.img = img;
		this.lucklyerName = lucklyerName;
		this.buyNum = buyNum;
		this.title = title;
		this.announceTime = announceTime;
		this.periodical = periodical;
		this.playerId = playerId;
		this.prizedId = prizedId;
		this.playerCity = playerCity;
		this.flag = flag;
	}

	/**
	 * Prints price even though the constructor never sets it, and leaves out playerCity and flag.
	 */
	@Override
	public String toString() {
		return "SharingingBottomObj [id=" + id + ", productTypeId="
				+ productTypeId + ", title=" + title + ", img=" + img
				+ ", buyNum=" + buyNum + ", price=" + price
				+ ", announceTime=" + announceTime + ", periodical="
				+ periodical + ", lucklyerName=" + lucklyerName + ", playerId=" + playerId
				+ ", prizedId=" + prizedId + "]";
	}

	
}
