/*
 * Cart item sent at checkout: product id, type and number, the count of units; number is 0 until
 * set and is not checked here.
 */
package com.velneria.goyeah.model;

/**
 * 结算的购物车商品(id, type, number)
 */
public class ShopItem {

	private String id;
	private String type;
	private int number;

	public ShopItem() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}
