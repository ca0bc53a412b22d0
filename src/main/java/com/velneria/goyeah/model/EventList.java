/*
 * Event page data: a title plus its product list. The list is stored as given and stays null until
 * setEventList is called.
 */
package com.velneria.goyeah.model;

import java.util.List;

/**
 * 活动页数据(标题和商品列表)
 */
public class EventList {

	private String title;
	private List<EventItem> eventList;

	public EventList() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<EventItem> getEventList() {
		return eventList;
	}

	public void setEventList(List<EventItem> eventList) {
		this.eventList = eventList;
	}

}
