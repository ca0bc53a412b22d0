/*
 * Holds one line of a calculation detail as public fields: a title, a purchase time as a long, the
 * buyer's name and city, and two counts. The only constructor sets all six fields.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 * 计算详情
 */
public class CalculateDeatilObj implements Serializable {
    private static final long serialVersionUID = 1L;
    public String title;
    public long buytime_time;
    public String buyPlayerName;
    public int buyNum;
    public int totalSum;
    public String playerCity;

	public CalculateDeatilObj(String title, long buytime_time,
			String buyPlayerName, int buyNum, int totalSum,String playerCity) {
		super();
		this.title = title;
		this.buytime_time = buytime_time;
		this.buyPlayerName = buyPlayerName;
		this.buyNum = buyNum;
		this.totalSum = totalSum;
		this.playerCity = playerCity;
	}
}
