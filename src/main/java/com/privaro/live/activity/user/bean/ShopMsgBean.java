/*
 * Holds one shop message and its reply. The constructor copies seven keys from a JSON object into
 * String fields, and ShopMsgListBean builds one for each object in its msg data. Setters allow any
 * value to be replaced later.
 */
package com.privaro.live.activity.user.bean;

import org.json.JSONObject;

public class ShopMsgBean {

	private String id;
	
	private String shopid;
	
	private String fromuser;
	
	private String pubtime;
	
	private String content;
	
	private String reply;
	
	private String retime;
	
	/**
	 * optString turns a missing key into an empty string. If the reply and retime keys are absent,
	 * both fields hold "" rather than null.
	 */
	public ShopMsgBean(JSONObject obj) {
		this.id = obj.optString("id");
		this.shopid = obj.optString("shopid");
		this.fromuser = obj.optString("fromuser");
		this.pubtime = obj.optString("pubtime");
		this.content = obj.optString("content");
		this.reply = obj.optString("reply");
		this.retime = obj.optString("retime");
	}

	public String getContent() {
		return content;
	}

	public String getFromuser() {
		return fromuser;
	}

	public String getId() {
		return id;
	}

	public String getPubtime() {
		return pubtime;
	}

	public String getReply() {
		return reply;
	}

	public String getRetime() {
		return retime;
	}

	public String getShopid() {
		return shopid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFromuser(String fromuser) {
		this.fromuser = fromuser;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public void setRetime(String retime) {
		this.retime = retime;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	
	
}
