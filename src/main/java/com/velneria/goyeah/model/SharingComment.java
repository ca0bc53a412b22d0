/*
 * One reply under a sharing post: the reply id, the replying player's id and name, the reply text
 * and a customers count, each with a getter and setter.
 */
package com.velneria.goyeah.model;

/**
 * 晒单下的评论(回复)
 */
public class SharingComment {

	private String disId;
	private String disPlayerId;
	private String disName;
	private String disContent;
	/**
	 * The only int field, 0 until setCustomers runs; the string fields start null.
	 */
	private int customers;

	public SharingComment() {
	}

	public String getDisId() {
		return disId;
	}

	public void setDisId(String disId) {
		this.disId = disId;
	}

	public String getDisPlayerId() {
		return disPlayerId;
	}

	public void setDisPlayerId(String disPlayerId) {
		this.disPlayerId = disPlayerId;
	}

	public String getDisName() {
		return disName;
	}

	public void setDisName(String disName) {
		this.disName = disName;
	}

	public String getDisContent() {
		return disContent;
	}

	public void setDisContent(String disContent) {
		this.disContent = disContent;
	}

	public int getCustomers() {
		return customers;
	}

	public void setCustomers(int customers) {
		this.customers = customers;
	}

}
