/*
 * Holds one record read from a JSON object. Every field is taken with optString, so a missing key
 * yields an empty string rather than null. shopid, msg and createtime are fixed at construction,
 * and the other five fields also have setters.
 */
package com.privaro.live.activity.promotion.bean;

import org.json.JSONObject;

public class ShopXiaofeiBean {
	private String id;
	private String mob;
	private String money;
	private String type;
	private String dateline;
	private final String shopid;
	private final String msg;
	private final String createtime;

	/**
	 * ShopXiaofeiListBean calls this for each object it finds under its "list" key.
	 */
	public ShopXiaofeiBean(JSONObject jsonObject) {
		this.id = jsonObject.optString("id");
		this.mob = jsonObject.optString("mob");
		this.money = jsonObject.optString("money");
		this.type = jsonObject.optString("type");
		this.dateline = jsonObject.optString("dateline");
		this.shopid = jsonObject.optString("shopid");
		this.msg = jsonObject.optString("msg");
		this.createtime = jsonObject.optString("createtime");
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDateline() {
		return dateline;
	}

	public String getId() {
		return id;
	}

	public String getMob() {
		return mob;
	}

	public String getMoney() {
		return money;
	}

	public String getMsg() {
		return msg;
	}

	public String getShopid() {
		return shopid;
	}

	public String getType() {
		return type;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMob(String mob) {
		this.mob = mob;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setType(String type) {
		this.type = type;
	}
}
