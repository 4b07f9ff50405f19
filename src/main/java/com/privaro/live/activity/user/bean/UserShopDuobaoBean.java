/*
 * Holds one goods entry with seven string values (goodsid, goodsname, price, logo, kai, canyu and
 * limited), read from a JSON object and exposed through getters only.
 */
package com.privaro.live.activity.user.bean;

import org.json.JSONObject;

public class UserShopDuobaoBean {
	
	private String goodsid;
	private String goodsname;
	private String price;
	private String logo;
	private String kai;
	private String canyu;
	private String limited;
	
	/**
	 * price and limited stay as text, so a JSON number such as 10 arrives as "10". Absent keys
	 * give "".
	 */
	public UserShopDuobaoBean(JSONObject obj){
		goodsid = obj.optString("goodsid");
		goodsname = obj.optString("goodsname");
		price = obj.optString("price");
		logo = obj.optString("logo");
		kai = obj.optString("kai");
		canyu = obj.optString("canyu");
		limited = obj.optString("limited");
	}

	public String getCanyu() {
		return canyu;
	}



	public String getGoodsid() {
		return goodsid;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getKai() {
		return kai;
	}

	public String getLimited() {
		return limited;
	}

	public String getLogo() {
		return logo;
	}

	public String getPrice() {
		return price;
	}
}
