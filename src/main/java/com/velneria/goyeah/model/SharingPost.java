/*
 * One sharing post: author id, name and avatar, text, up to three image URLs, praise and reply
 * counts, creation time and the replies shown with it. A plain holder whose getters and setters
 * read and write the fields directly.
 */
package com.velneria.goyeah.model;

import java.util.List;

/**
 * 晒单(大厅的评论)
 */
public class SharingPost {

	private String id;
	private String playerId;
	private String playerName;
	private String playerAvatar;
	private String content;
	/**
	 * The three image fields line up with the IMGURL1..3 slots that PhotoViewActivity reads; that
	 * screen skips null or empty URLs, so an unused slot can be left empty.
	 */
	private String imageUrl;
	private String imageUrl2;
	private String imageUrl3;
	private int customer;
	/**
	 * int flag, 0 until set; praiseSize and disSize are separate counts and are not derived from
	 * comment.
	 */
	private int isPraise;
	private int praiseSize;
	private int disSize;
	private long createTime;
	/**
	 * Replies stored as given; null until setComment runs, and nothing here ties its size to
	 * disSize.
	 */
	private List<SharingComment> comment;

	public SharingPost() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getPlayerAvatar() {
		return playerAvatar;
	}

	public void setPlayerAvatar(String playerAvatar) {
		this.playerAvatar = playerAvatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl2() {
		return imageUrl2;
	}

	public void setImageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}

	public String getImageUrl3() {
		return imageUrl3;
	}

	public void setImageUrl3(String imageUrl3) {
		this.imageUrl3 = imageUrl3;
	}

	public int getCustomer() {
		return customer;
	}

	public void setCustomer(int customer) {
		this.customer = customer;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public int getPraiseSize() {
		return praiseSize;
	}

	public void setPraiseSize(int praiseSize) {
		this.praiseSize = praiseSize;
	}

	public int getDisSize() {
		return disSize;
	}

	public void setDisSize(int disSize) {
		this.disSize = disSize;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public List<SharingComment> getComment() {
		return comment;
	}

	public void setComment(List<SharingComment> comment) {
		this.comment = comment;
	}

}
