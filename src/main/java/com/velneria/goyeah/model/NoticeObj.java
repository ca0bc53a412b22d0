/*
 * Holds one notification as a player id and a message title, both public and set together by the
 * only constructor. toString prints both fields, so an instance reads clearly in logs.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

/**
 *     消息通知列表实体类
 */
public class NoticeObj implements Serializable{
	private static final long serialVersionUID = 1L;
    public String player_id;
    public String msg_title;

	public NoticeObj(String player_id, String msg_title) {
		super();
		this.player_id = player_id;
		this.msg_title = msg_title;
	}
	@Override
	public String toString() {
		return "NoticeObj [player_id=" + player_id + ", msg_title="
				+ msg_title + "]";
	}

}
