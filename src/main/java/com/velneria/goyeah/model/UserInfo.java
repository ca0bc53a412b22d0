/*
 * Carries the user record returned after login as a plain bean. It has a no-arg constructor and a
 * getter and setter for each field, with no validation or derived values, so any field stays null
 * or zero until it is set.
 */
package com.velneria.goyeah.model;

/**
 * 登录后服务器返回的用户信息
 */
public class UserInfo {

	/**
	 * id is public while every other field is private, so it can be read or written directly as
	 * well as through getId/setId, which touch the same field.
	 */
	public String id;
	private String avatar;
	/**
	 * balance and scores are ints, so absent values read as 0 rather than null.
	 */
	private int balance;
	private int scores;
	/**
	 * The token is only stored here; nothing in this class checks it or expires it.
	 */
	private String token;
	private String nick;
	private String mobile;
	private String userName;
	private String userPhone;
	private String userAddress;
	private String selfCode;
	/**
	 * The accessor names follow the field names as they stand, so renaming a field means renaming
	 * its pair of accessors too.
	 */
	private String tageCode;
	private String loginWay;

	public UserInfo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getScores() {
		return scores;
	}

	public void setScores(int scores) {
		this.scores = scores;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getSelfCode() {
		return selfCode;
	}

	public void setSelfCode(String selfCode) {
		this.selfCode = selfCode;
	}

	public String getTageCode() {
		return tageCode;
	}

	public void setTageCode(String tageCode) {
		this.tageCode = tageCode;
	}

	public String getLoginWay() {
		return loginWay;
	}

	public void setLoginWay(String loginWay) {
		this.loginWay = loginWay;
	}

}
