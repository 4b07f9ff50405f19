/*
 * Parses a page of info entries. rownum and pagenum stay as text, and the info data becomes
 * UserClassifyInfo_infoBean objects, from either an array or a single object.
 */
package com.privaro.live.activity.user.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserClassifyInfoBean {

	private String rownum;
	private String pagenum;
	private ArrayList<UserClassifyInfo_infoBean> info;
	
	/**
	 * This constructor leaves every field null, so getInfo returns null until setInfo is called.
	 * The JSON constructor below always sets a list, either empty or filled.
	 */
	public UserClassifyInfoBean() {}
	
	public ArrayList<UserClassifyInfo_infoBean> getInfo() {
		return info;
	}

	public String getPagenum() {
		return pagenum;
	}

	public String getRownum() {
		return rownum;
	}

	public void setInfo(ArrayList<UserClassifyInfo_infoBean> info) {
		this.info = info;
	}
	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public void setRownum(String rownum) {
		this.rownum = rownum;
	}

	public UserClassifyInfoBean(JSONObject obj) {
		this.rownum = obj.optString("rownum");
		this.pagenum = obj.optString("pagenum");
		this.info = new ArrayList<UserClassifyInfo_infoBean>();
		JSONArray jsonarray = obj.optJSONArray("info");
		if(jsonarray != null){
			for(int i = 0; i <jsonarray.length();i++){
				JSONObject agentobj = jsonarray.optJSONObject(i);
				if(agentobj != null){
					info.add(new UserClassifyInfo_infoBean(agentobj));
				}
			}
		}else {
			// This runs only when info is not an array. A single object becomes a one-item list.
			JSONObject msgobj = obj.optJSONObject("info");
			if(msgobj != null){
				info.add(new UserClassifyInfo_infoBean(msgobj));
			}
		}
	}
	
	
}
