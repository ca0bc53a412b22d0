/*
 * Holds one winning record for the home page as a plain bean. It has private fields, a no-arg
 * constructor and a getter/setter pair for each field, with no validation or logic.
 */
package com.velneria.goyeah.model;

/**
 * 首页获奖信息
 */
public class WinningItem {

	private String productId;
	private String productTypeId;
	/**
	 * przId keeps its name as it stands; its accessors are getPrzId and setPrzId.
	 */
	private String przId;
	private String titleImg;
	/**
	 * playerName, playerArea and playerId are independent strings; nothing here keeps them
	 * consistent with each other.
	 */
	private String playerName;
	private String playerArea;
	private String title;
	private String playerId;
	/**
	 * flag is a bare int that this class never checks or interprets; it defaults to 0.
	 */
	private int flag;
	private int periodical;

	public WinningItem() {
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(String productTypeId) {
		this.productTypeId = productTypeId;
	}

	public String getPrzId() {
		return przId;
	}

	public void setPrzId(String przId) {
		this.przId = przId;
	}

	public String getTitleImg() {
		return titleImg;
	}

	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getPlayerArea() {
		return playerArea;
	}

	public void setPlayerArea(String playerArea) {
		this.playerArea = playerArea;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getPeriodical() {
		return periodical;
	}

	public void setPeriodical(int periodical) {
		this.periodical = periodical;
	}

}
