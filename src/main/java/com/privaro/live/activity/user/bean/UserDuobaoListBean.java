/*
 * Parses a page of records. rownum is kept as text, pagenum as an int, and each object in the list
 * array becomes a UserDuobaoBean.
 */
package com.privaro.live.activity.user.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDuobaoListBean {
	
	private String rownum;
	private int pagenum;
	private List<UserDuobaoBean> list;
	
	public UserDuobaoListBean(JSONObject obj){
		rownum = obj.optString("rownum");
		String tempPageNum = obj.optString("pagenum");
		// Only an empty pagenum maps to 0. Any other value goes through Integer.valueOf, so "2"
		// gives 2, while a non-integer string throws NumberFormatException out of the constructor.
		pagenum = tempPageNum.equals("") ? 0 : Integer.valueOf(obj.optString("pagenum"));
		list = new ArrayList<>();
		
		JSONArray jsonarray=obj.optJSONArray("list");
		if(jsonarray != null){
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jobj=jsonarray.optJSONObject(i);
				if(jobj != null){
					list.add(new UserDuobaoBean(jobj));
				}
			}
		}
	}

	public List<UserDuobaoBean> getList() {
		return list;
	}

	public int getPagenum() {
		return pagenum;
	}

	public String getRownum() {
		return rownum;
	}

}
