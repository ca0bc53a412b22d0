/*
 * Describes one item being transferred, as public fields that callers read and write directly. The
 * constructor fills eleven of them. transferPlayeriamge, transferPlayerName, createTime and infoId
 * stay null until assigned.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 * 转让中
 */
public class CessionObj implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String productId;
    public String transferPlayerId;
    public String transferPlayeriamge;
    public String transferPlayerName;
    public Long createTime;
    public String pizId;
    public String productTypeId;
    public int periodical;
    public String title;
    public String imgPath;
    public int transferPrice;
    public int price;
    public String words;
	public String infoId;
	/**
	 * Parameter order differs from field order: transferPlayerId comes before productId. Both are
	 * Strings, so a swapped call still compiles.
	 */
	public CessionObj(String id, String transferPlayerId, String productId, String pizId,
					  String productTypeId, int periodical, String title, String imgPath, 
					  int transferPrice, int price, String words) {
		super();
		this.id = id;
		this.productId = productId;
		this.transferPlayerId = transferPlayerId;
		this.pizId = pizId;
		this.productTypeId = productTypeId;
		this.periodical = periodical;
		this.title = title;
		this.imgPath = imgPath;
		this.transferPrice = transferPrice;
		this.price = price;
		this.words = words;
	}
    
}
