/*
 * Pairs a list of ScoreSCObj entries with a page size; the list starts empty, and the accessors
 * expose both under the mList and page_size names that toString also prints.
 */
package com.velneria.goyeah.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 分数变化返回列表的model
 *
 */
public class ScoreSCList {

	private List<ScoreSCObj> scoreList = new ArrayList<ScoreSCObj>();
	private int pageSize;

	public List<ScoreSCObj> getmList() {
		return scoreList;
	}

	public void setmList(List<ScoreSCObj> scoreList) {
		this.scoreList = scoreList;
	}

	public int getPage_size() {
		return pageSize;
	}

	public void setPage_size(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String toString() {
		return "ScoreSCList [mList=" + scoreList + ", page_size=" + pageSize + "]";
	}
	
	
}
