/*
 * Describes one item in the points store, with private fields reached only through getters and
 * setters. There is no explicit constructor, so Strings start null and ints start at 0 until set.
 * isLogistics, isExchange and isDelete are ints, not booleans, so any integer can be stored there.
 * sortDate is kept as text, so ordering by it compares strings unless a caller parses it.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 * 
 * 積分商城
 *
 */
public class ScoreSCObj implements Serializable{
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String titleImg;
	private int integral;
	private int number;
	private String content;
	private String sortDate;
	private int isLogistics;
	private int isExchange;
	private int isDelete;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitleImg() {
		return titleImg;
	}
	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSortDate() {
		return sortDate;
	}
	public void setSortDate(String sortDate) {
		this.sortDate = sortDate;
	}
	public int getIsLogistics() {
		return isLogistics;
	}
	public void setIsLogistics(int isLogistics) {
		this.isLogistics = isLogistics;
	}
	public int getIsExchange() {
		return isExchange;
	}
	public void setIsExchange(int isExchange) {
		this.isExchange = isExchange;
	}
	public int getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}
	

}
