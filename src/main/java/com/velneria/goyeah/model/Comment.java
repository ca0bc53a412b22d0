/*
 * Reply on a sharing post, held in public fields that can be set directly or through the full
 * constructor.
 */
package com.velneria.goyeah.model;

/**
 * 晒单详情的回复
 */
public class Comment {

	public String id;
	public String playerId;
	public String name;
	public long time;
	public String avatar;
	public String content;

	public Comment() {
	}

	public Comment(String id, String playerId, String name, Long time, String avatar, String content) {
		this.id = id;
		this.playerId = playerId;
		this.name = name;
		// time is a Long unboxed into a primitive here, so passing null throws
		// NullPointerException.
		this.time = time;
		this.avatar = avatar;
		this.content = content;
	}
}
