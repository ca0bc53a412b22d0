/*
 * Carries one purchase record as public fields, which callers read and write directly with no
 * accessors. The single constructor assigns all twelve fields. Serializable lets a whole record go
 * through Java serialization.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 * 购买记录
 */
public class BuyRecordObj implements Serializable {
    private static final long serialVersionUID = 1L;
    public String player_nick;
    public long order_time;
    public String player_avatar;
    public int order_purchased;
    public String player_id;
    public int periodNum;
    public String winCode;
    public String productId;
    public String productTypeId;
    public String playerCity;
    public String pizId;
    public String productImg;

	/**
	 * Arguments map to fields by position, and many neighbouring parameters are Strings. Swapping
	 * two of them at a call site still compiles and silently stores values in the wrong fields.
	 */
	public BuyRecordObj(String player_nick, long order_time,
			String player_avatar, int order_purchased, String player_id,int periodNum,
			String winCode, String productId, String productTypeId,String playerCity,String pizId,String productImg) {
		super();
		this.player_nick = player_nick;
		this.order_time = order_time;
		this.player_avatar = player_avatar;
		this.order_purchased = order_purchased;
		this.player_id = player_id;
		this.periodNum = periodNum;
		this.winCode = winCode;
		this.productId = productId;
		this.productTypeId = productTypeId;
		this.playerCity = playerCity;
		this.pizId = pizId;
		this.productImg = productImg;

	}
}
