/*
 * Holds one withdrawal record: player id, payment type and status as ints, the amount as a String,
 * and a server time. The constructor sets all five fields, and toString prints all five.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 * 提现记录
 */
public class WithdrawCashRecordsObj implements Serializable {
    private static final long serialVersionUID = 1L;
    public String player_id;
    public int payment_type;
    /**
     * Kept as text, so no arithmetic or rounding happens here. Callers parse it if they need a
     * number.
     */
    public String price;
    public int payment_status;
	/**
	 * Boxed Long, so it may be null.
	 */
	public Long serverTime;

	public WithdrawCashRecordsObj(String player_id,
			int payment_type, String price, int payment_status,Long serverTime) {
		super();
		this.player_id = player_id;
		this.payment_type = payment_type;
		this.price = price;
		this.payment_status = payment_status;
		this.serverTime = serverTime;
	}

	@Override
	public String toString() {
		return "WithdrawCashRecordsObj [player_id=" + player_id
				+ ", payment_type=" + payment_type + ", price=" + price
				+ ", payment_status=" + payment_status + ", serverTime="
				+ serverTime + "]";
	}
	
}
