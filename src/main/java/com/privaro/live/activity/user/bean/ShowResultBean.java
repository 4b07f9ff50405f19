/*
 * Holds a summary of four text values (power, all_money, cur_money and jifen) plus an xdb list of
 * ShowResultListBean rows built from the array under xdb.
 */
package com.privaro.live.activity.user.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowResultBean {

	private String power;
	
	private String all_money;
	
	private String cur_money;
	
	private String jifen;
	
	private List<ShowResultListBean> xdb;
	
	public ShowResultBean(JSONObject obj) {
		this.power = obj.optString("power");
		this.all_money = obj.optString("all_money");
		this.cur_money = obj.optString("cur_money");
		this.jifen = obj.optString("jifen");
		// The list is non-null after construction. A missing or non-array xdb gives an empty list,
		// and a lone object under xdb is not read.
		this.xdb = new ArrayList<ShowResultListBean>();
		JSONArray jsonarray = obj.optJSONArray("xdb");
		if(jsonarray != null){
			for(int i = 0 ;i < jsonarray.length();i++){
				JSONObject itemobj = jsonarray.optJSONObject(i);
				if(itemobj != null){
					xdb.add(new ShowResultListBean(itemobj));
				}
			}
		}
	}

	public String getAll_money() {
		return all_money;
	}

	public String getCur_money() {
		return cur_money;
	}

	public String getJifen() {
		return jifen;
	}

	public String getPower() {
		return power;
	}

	/**
	 * Returns the stored list itself, so adding or removing items through it changes this bean.
	 * setXdb replaces the list outright.
	 */
	public List<ShowResultListBean> getXdb() {
		return xdb;
	}

	public void setAll_money(String all_money) {
		this.all_money = all_money;
	}

	public void setCur_money(String cur_money) {
		this.cur_money = cur_money;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public void setXdb(List<ShowResultListBean> xdb) {
		this.xdb = xdb;
	}	
	
}
