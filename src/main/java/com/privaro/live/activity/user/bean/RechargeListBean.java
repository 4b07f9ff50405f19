/*
 * Parses a page of recharge records. pagenum becomes an int, and each object in the list array
 * becomes a RechargeBean holding money, mob, msg and createtime as strings.
 */
package com.privaro.live.activity.user.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *充值列表 
 */
public class RechargeListBean {
	private int pagenum;
	private List<RechargeBean> list;
	
	public RechargeListBean(JSONObject obj){
		// optInt with fallback 0 means a missing or non-numeric pagenum gives 0.
		pagenum = obj.optInt("pagenum",0);
		list = new ArrayList<>();
		JSONArray array = obj.optJSONArray("list");
		// Only an array is read here. A single object under list is ignored, and the list stays
		// empty.
		if(array != null){
			for(int i = 0;i < array.length();i++){
				JSONObject jobj = array.optJSONObject(i);
				if(jobj != null){
					list.add(new RechargeBean(jobj));
				}
			}
		}
	}

	public List<RechargeBean> getList() {
		return list;
	}

	public int getPagenum() {
		return pagenum;
	}
	
	/**
	 * RechargeBean is an inner class, not a static one. Each instance keeps a reference to its
	 * RechargeListBean, and code outside must create it through an outer instance.
	 */
	public class RechargeBean{
		private String money;
		private String mob;
		private String msg;
		private String createtime;
		public RechargeBean(JSONObject obj){
			money = obj.optString("money");
			mob = obj.optString("mob");
			msg = obj.optString("msg");
			createtime = obj.optString("createtime");
		}
		public String getCreatetime() {
			return createtime;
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
		
	}
	
}
