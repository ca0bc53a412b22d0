/*
 * Holds one cart line with private fields and getter/setter pairs: product id, type, title, cover
 * image, number, period, total, player id and a checked flag. The six-argument constructor leaves
 * totalNum at 0, playerId null and checkBox false, so those must come through setters. Unlike most
 * classes in this package, it does not implement Serializable.
 */
package com.velneria.goyeah.model;

public class ShoppingCartItem {
	private String productid;
	private int totalNum;//这是总数
	private String playerId;
	private boolean checkBox;
	/**
	 * These accessors sit above the field they use, which Java allows for fields declared later in
	 * the class.
	 */
	public int getQishu() {
		return qishu;
	}
	public void setQishu(int qishu) {
		this.qishu = qishu;
	}
	private String type;
	private String title;
	/**
	 * Set by the constructor, and separate from totalNum, which only setTotalNum changes.
	 */
	private int number;
	private String converimg;
	private int qishu;

	public ShoppingCartItem(){
		
	}
	public ShoppingCartItem(String productid,String type,String title,String converimg,int number,int qishu){
		this.productid=productid;
		this.type=type;
		this.title=title;
		this.converimg=converimg;
		this.number=number;
		this.qishu = qishu;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public String getPlayerId() {
		return playerId;
	}
	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}
	
	public boolean isCheckBox() {
		return checkBox;
	}
	public void setCheckBox(boolean checkBox) {
		this.checkBox = checkBox;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getConverimg() {
		return converimg;
	}
	public void setConverimg(String converimg) {
		this.converimg = converimg;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	
	/**
	 * Labels the output ShopCarObj rather than the class name. It prints every field.
	 */
	@Override
	public String toString() {
		return "ShopCarObj [productid=" + productid + ", type=" + type
				+ ", title=" + title  + ", converimg="
				+ converimg + ", number=" + number + ", qishu=" + qishu + ", totalNum="
				+ totalNum + ", playerId=" + playerId+ ", checkBox=" + checkBox + "]";
	}
}
