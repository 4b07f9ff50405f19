/*
 * Parses a page of rows. pagenum is kept as an int, and each object in the list array becomes a
 * UserShopDuobaoPeopleBean. A missing or non-array list gives an empty list.
 */
package com.privaro.live.activity.user.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserShopDuobaoPeopleListBean {
	
	private int pagenum;
	private List<UserShopDuobaoPeopleBean> list;
	
	public UserShopDuobaoPeopleListBean(JSONObject obj){
		// An empty pagenum becomes 0. Otherwise Integer.valueOf must parse it, so "4" gives 4.
		pagenum = obj.optString("pagenum").equals("") ? 0 : Integer.valueOf(obj.optString("pagenum"));
		list = new ArrayList<>();
		
		JSONArray jsonarray=obj.optJSONArray("list");
		if(jsonarray != null){
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jobj=jsonarray.optJSONObject(i);
				if(jobj != null){
					list.add(new UserShopDuobaoPeopleBean(jobj));
				}
			}
		}
	}

	public List<UserShopDuobaoPeopleBean> getList() {
		return list;
	}

	public int getPagenum() {
		return pagenum;
	}

}
