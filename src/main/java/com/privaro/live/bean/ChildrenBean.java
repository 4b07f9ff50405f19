/*
 * Serializable category entry holding module, category id and name, built either empty for setters
 * or directly from a JSON object.
 */
package com.privaro.live.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ChildrenBean implements Serializable{
	public ChildrenBean() {
		super();
	}

	private static final long serialVersionUID = 1L;
	private String modid;  //子系列id
    private String catid;  //分类id
    private String catname;  //分类名称
    public String getCatid() {
		return catid;
	}

	public String getCatname() {
		return catname;
	}

	public String getModid() {
		return modid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public void setModid(String modid) {
		this.modid = modid;
	}

	/**
	 * optString yields an empty string for a missing key, so fields parsed here are never null
	 * even when the JSON lacks them.
	 */
	public ChildrenBean(JSONObject object) {
		catid = object.optString("catid");
		catname = object.optString("catname");
		modid = object.optString("modid");
	}
}
