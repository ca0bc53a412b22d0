/*
 * Holds the top item of the sharing screen: product ids, image, text, title, price, period, draw
 * time, server time, and winner and post ids. The full constructor leaves sTime at 0 and showNow
 * false unless they are assigned directly.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 * 晒单中 顶部内容
 */
public class SharingingTopObj implements Serializable {
	private static final long serialVersionUID = 1L;
	public String sTextNow;//文字
	public String id;
	public String productTypeId;
	public String img;
	public String title;
	public int price;//价格
	public long sTime;//可分享时间
	public Long serverTime;
	public int periodical;//期数
	/**
	 * Primitive long, so it defaults to 0. serverTime is a boxed Long and may be null.
	 */
	public long announceTime;//开奖时间
	public boolean showNow;
	public String playerId;//中奖人ID
	public String prizedId;//帖子ID
	public SharingingTopObj(){}
	public SharingingTopObj(String id, String productTypeId, String img,String sTextNow, 
			String title, int price, long announceTime , Long serverTime,
			int periodical,String playerId ,String prizedId) {
		super();
		this.id = id;
		this.productTypeId = productTypeId;
		this.img = img;
		this.sTextNow = sTextNow;
		this.title = title;
		this.price = price;
		this.periodical = periodical;
		this.announceTime = announceTime;
		this.serverTime = serverTime;
		this.playerId = playerId;
		this.prizedId = prizedId;
	}
	
	
}
