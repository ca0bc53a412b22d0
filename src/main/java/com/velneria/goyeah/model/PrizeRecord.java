/*
 * One entry in my prizes: product and period data, the winning code, purchase count, prize status,
 * times, courier details and ticket data, all held in public fields.
 */
package com.velneria.goyeah.model;

/**
 * 我的奖品
 */
public class PrizeRecord {

	public String title;
	public String coverImage;
	public String winCode; // 幸运码
	public int totalPurchased; // 购买人次
	public int price;
	public int periodical;
	public String productId;
	public String productTypeId;
	public String prizeId;
	public int prizeStatus;
	/**
	 * winTime and termTime are boxed Longs and may be null, unlike the int fields, which default
	 * to 0.
	 */
	public Long winTime; // 获奖时间
	public Long termTime;
	public String courierNumber;
	public String courierType;
	public String ticketContent;
	public int ticketCount; // flag

	public PrizeRecord() {
	}

	/**
	 * Sixteen arguments in field order; several neighbouring parameters are Strings, so swapped
	 * arguments still compile.
	 */
	public PrizeRecord(String title, String coverImage, String winCode, int totalPurchased, int price,
			int periodical, String productId, String productTypeId, String prizeId, int prizeStatus,
			Long winTime, Long termTime, String courierNumber, String courierType, String ticketContent,
			int ticketCount) {
		this.title = title;
		this.coverImage = coverImage;
		this.winCode = winCode;
		this.totalPurchased = totalPurchased;
		this.price = price;
		this.periodical = periodical;
		this.productId = productId;
		this.productTypeId = productTypeId;
		this.prizeId = prizeId;
		this.prizeStatus = prizeStatus;
		this.winTime = winTime;
		this.termTime = termTime;
		this.courierNumber = courierNumber;
		this.courierType = courierType;
		this.ticketContent = ticketContent;
		this.ticketCount = ticketCount;
	}

	/**
	 * The only setter; prizeStatus is also public, so both ways change the same field.
	 */
	public void setPrizeStatus(int prizeStatus) {
		this.prizeStatus = prizeStatus;
	}
}
