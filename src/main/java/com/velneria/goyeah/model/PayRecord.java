/*
 * Plain data holder for one payment record: an id, a player id, an order id, an amount as a float,
 * an integer type and a creation time. The fields are public and also reachable through getters
 * and setters, so callers may use either way.
 */
package com.velneria.goyeah.model;

/**
 * 充值记录
 *
 */
public class PayRecord {
	
	public String id;
	
	public String playerId;
	
	public String orderId;
	
	public float money;
	
	public int type;
	
	/**
	 * createTime is a boxed Long, so the no-argument constructor leaves it null while the full
	 * constructor autoboxes its primitive long; getCreateTime can therefore return null.
	 */
	public Long createTime;

	public PayRecord() {
		
	}
	
	public PayRecord(String id, String playerId, String orderId, float money, int type, long createTime) {
		this.id = id;
		this.playerId = playerId;
		this.orderId = orderId;
		this.money = money;
		this.type = type;
		this.createTime = createTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

}
