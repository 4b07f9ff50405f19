/*
 * Holds one xdb row. The constructor copies seven keys, from xdbid to shopid, into private String
 * fields that only getters expose, so a row cannot be changed once built.
 */
package com.privaro.live.activity.user.bean;

import org.json.JSONObject;

public class ShowResultListBean {

	private String xdbid;
	
	private String money;
	
	private String power;
	
	private String status;
	
	private String dateline;
	
	private String tname;
	
	private String shopid;
	
	/**
	 * Missing keys become empty strings. No value is converted to a number; money and power stay
	 * as text.
	 */
	public ShowResultListBean(JSONObject obj) {
		this.xdbid = obj.optString("xdbid");
		this.money = obj.optString("money");
		this.power = obj.optString("power");
		this.status = obj.optString("status");
		this.dateline = obj.optString("dateline");
		this.tname = obj.optString("tname");
		this.shopid = obj.optString("shopid");
	}

	public String getDateline() {
		return dateline;
	}

	public String getMoney() {
		return money;
	}

	public String getPower() {
		return power;
	}

	public String getShopid() {
		return shopid;
	}

	public String getStatus() {
		return status;
	}

	public String getTname() {
		return tname;
	}

	public String getXdbid() {
		return xdbid;
	}	
	
}
