/*
 * Holds one news item, copying id, title and pubtime from a JSON object as strings. NewsListBean
 * creates one for each object in its new data.
 */
package com.privaro.live.activity.user.bean;

import org.json.JSONObject;

public class NewsBean {

	private String id;
	
	private String title;
	
	private String pubtime;
	
	/**
	 * A missing key leaves its field as an empty string, not null.
	 */
	public NewsBean(JSONObject obj) {
		this.id = obj.optString("id");
		this.title = obj.optString("title");
		this.pubtime = obj.optString("pubtime");
	}

	public String getId() {
		return id;
	}

	public String getPubtime() {
		return pubtime;
	}

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
}
