/*
 * Holds one info entry with ten String fields. These include info_level, title, content,
 * begintime, endtime, upgrade_type with its index, and ifred and ifbold. An instance is filled
 * either from a JSON object or field by field through the setters after the empty constructor.
 */
package com.privaro.live.activity.user.bean;

import org.json.JSONObject;

public class UserClassifyInfo_infoBean {

	private String id;
	
	private String info_level;
	
	private String title;
	
	private String content;
	
	private String begintime;
	
	private String endtime;
	
	private String upgrade_type;
	
	private String upgrade_type_index;
	private String ifred;
	private String ifbold;
	
	/**
	 * Leaves all ten fields null. Getters return them as stored and substitute no defaults, so
	 * callers must set what they later read.
	 */
	public UserClassifyInfo_infoBean() {}
	
	public String getBegintime() {
		return begintime;
	}

	public String getContent() {
		return content;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getId() {
		return id;
	}

	public String getIfbold() {
		return ifbold;
	}

	public String getIfred() {
		return ifred;
	}

	public String getInfo_level() {
		return info_level;
	}

	public String getTitle() {
		return title;
	}

	public String getUpgrade_type() {
		return upgrade_type;
	}

	public String getUpgrade_type_index() {
		return upgrade_type_index;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIfbold(String ifbold) {
		this.ifbold = ifbold;
	}

	public void setIfred(String ifred) {
		this.ifred = ifred;
	}

	public void setInfo_level(String info_level) {
		this.info_level = info_level;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpgrade_type(String upgrade_type) {
		this.upgrade_type = upgrade_type;
	}

	public void setUpgrade_type_index(String upgrade_type_index) {
		this.upgrade_type_index = upgrade_type_index;
	}
	
	/**
	 * Copies each value with optString, so missing keys give empty strings rather than the nulls
	 * the empty constructor leaves. Values such as ifred stay as text, so a JSON 1 arrives as "1".
	 */
	public UserClassifyInfo_infoBean(JSONObject obj) {
		this.id = obj.optString("id");
		this.info_level = obj.optString("info_level");
		this.title = obj.optString("title");
		this.content = obj.optString("content");
		this.begintime = obj.optString("begintime");
		this.endtime = obj.optString("endtime");
		this.upgrade_type = obj.optString("upgrade_type");
		this.upgrade_type_index = obj.optString("upgrade_type_index");
		this.ifred = obj.optString("ifred");
		this.ifbold = obj.optString("ifbold");
		
		
	}
	
	
}
