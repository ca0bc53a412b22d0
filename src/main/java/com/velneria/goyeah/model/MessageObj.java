/*
 * Announcement with id, title, server time and link; it is Serializable, so it can be put into an
 * Intent or Bundle.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 * 公告消息
 */
public class MessageObj implements Serializable {

	private static final long serialVersionUID = 1L;

	public String notice_id;
	public String title;
	/**
	 * Boxed Long: null after the empty constructor, never null after the four-argument one, which
	 * takes a primitive.
	 */
	public Long serverTime;
	public String link;

	public MessageObj() {
	}

	public MessageObj(String notice_id, String title, long serverTime, String link) {
		this.notice_id = notice_id;
		this.title = title;
		this.serverTime = serverTime;
		this.link = link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
