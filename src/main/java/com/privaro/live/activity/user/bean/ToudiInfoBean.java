/*
 * Holds an id, a title and a dateline copied from a JSON object, with setters to replace them. It
 * is Serializable, so an instance can be stored through Java serialization.
 */
package com.privaro.live.activity.user.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ToudiInfoBean implements Serializable{
	
	private String id;
	
	private String title;
	
	private String dateline;
	
	/**
	 * Absent keys read as empty strings.
	 */
	public ToudiInfoBean(JSONObject obj) {
		this.id = obj.optString("id");
		this.title = obj.optString("title");
		this.dateline = obj.optString("dateline");
	}

	public String getDateline() {
		return dateline;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
