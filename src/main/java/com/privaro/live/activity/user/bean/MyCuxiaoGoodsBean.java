/*
 * Holds one entry of a list response. The constructor copies ten keys of a JSON object into String
 * fields, and the getters and setters then read or replace them. MyCuxiaoListBean builds one of
 * these for each object in its goods data.
 */
package com.privaro.live.activity.user.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable, so an instance can be written with Java serialization. Every field is a String.
 */
public class MyCuxiaoGoodsBean implements Serializable {
	
	private String couponid;
	private String title;
	private String ctype;
	private String sup;
	private String des;
	private String enddate;
	private String prints;
	private String status;
	private String bsort;
	private String pv;
	
	/**
	 * Each field is read with optString, so a missing key gives an empty string instead of null or
	 * an exception. Numbers in the JSON arrive as their text, so 5 becomes "5". Nothing is parsed
	 * or validated here.
	 */
	public MyCuxiaoGoodsBean(JSONObject obj) {
		this.couponid = obj.optString("couponid");
		this.title = obj.optString("title");
		this.ctype = obj.optString("ctype");
		this.sup = obj.optString("sup");
		this.des = obj.optString("des");
		this.enddate = obj.optString("enddate");
		this.prints = obj.optString("prints");
		this.status = obj.optString("status");
		this.bsort = obj.optString("bsort");
		this.pv = obj.optString("pv");
	}

	public String getBsort() {
		return bsort;
	}

	public String getCouponid() {
		return couponid;
	}

	public String getCtype() {
		return ctype;
	}

	public String getDes() {
		return des;
	}

	public String getEnddate() {
		return enddate;
	}

	public String getPrints() {
		return prints;
	}

	public String getPv() {
		return pv;
	}

	public String getStatus() {
		return status;
	}

	public String getSup() {
		return sup;
	}

	public String getTitle() {
		return title;
	}

	public void setBsort(String bsort) {
		this.bsort = bsort;
	}

	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void setPrints(String prints) {
		this.prints = prints;
	}

	public void setPv(String pv) {
		this.pv = pv;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSup(String sup) {
		this.sup = sup;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	

}
