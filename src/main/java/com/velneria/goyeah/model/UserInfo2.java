/*
 * Bundles a nickname, avatar and address as three strings, set together through the constructor or
 * one at a time through setters; the no-argument constructor leaves all three null.
 */
package com.velneria.goyeah.model;

public class UserInfo2 {

	private String nick;
	private String avatar;
	private String address;
	
	public UserInfo2() {
		
	}
	
	public UserInfo2(String nick, String avatar, String address) {
		this.nick = nick;
		this.avatar = avatar;
		this.address = address;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
}
