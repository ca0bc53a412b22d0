/*
 * Holds one shared post: author id, nick and avatar, up to three image strings, text, creation
 * time, and comment and praise counts. The constructor sets every field except length, which stays
 * 0 until assigned.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 * 晒单分享
 *
 */

public class SharingObj implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String nick;
	public String avater;
	public String playerId;
	public String images;
	public String images2;
	public String images3;
	public String content;
	/**
	 * Boxed Long, so the creation time may be null.
	 */
	public Long createTime;
	public int commentsTotal;

	public int length;
	public int praiseSize;

    public SharingObj(
    		String id, String nick,String avater, String playerId, 
    		String images, String images2,String images3, String content, 
    		Long createTime, int commentsTotal,int praiseSize) {
		super();
		this.id = id;
		this.nick = nick;
		this.avater = avater;
		this.playerId = playerId;
		this.images = images;
		this.images2 = images2;
		this.images3 = images3;
		this.content = content;
		this.createTime = createTime;
		this.commentsTotal = commentsTotal;
		this.praiseSize = praiseSize;
	}
}
