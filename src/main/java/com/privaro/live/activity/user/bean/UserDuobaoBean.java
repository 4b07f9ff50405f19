/*
 * Holds one record of five string values read from a JSON object, with only getters to read them.
 */
package com.privaro.live.activity.user.bean;

import org.json.JSONObject;

public class UserDuobaoBean {
	private String dateline;
	private String state;
	private String goodsname;
	private String kai;
	private String goodsImg;
	
	public UserDuobaoBean(JSONObject obj) {
		dateline = obj.optString("dateline");
		state = obj.optString("state");
		goodsname = obj.optString("goodsname");
		kai = obj.optString("kai");
		// The image value comes from the key pre_picture, not goodsImg, and is an empty string
		// when that key is absent.
		goodsImg = obj.optString("pre_picture");
	}

	public String getDateline() {
		return dateline;
	}

	public String getGoodsImg() {
		return goodsImg;
	}
	
	public String getGoodsname() {
		return goodsname;
	}

	public String getKai() {
		return kai;
	}

	public String getState() {
		return state;
	}

}
