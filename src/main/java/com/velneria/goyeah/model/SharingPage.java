/*
 * One page of sharing posts: page_size, an int paging value that is 0 until set, and bitlist, the
 * posts, which is null until set.
 */
package com.velneria.goyeah.model;

import java.util.List;

/**
 * 晒单分页数据
 */
public class SharingPage {

	private int page_size;
	private List<SharingPost> bitlist;

	public SharingPage() {
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public List<SharingPost> getBitlist() {
		return bitlist;
	}

	public void setBitlist(List<SharingPost> bitlist) {
		this.bitlist = bitlist;
	}

}
