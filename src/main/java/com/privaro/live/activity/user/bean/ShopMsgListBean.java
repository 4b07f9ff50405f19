/*
 * Parses a page of shop messages. rownum and pagenum stay as text, and the msg data becomes
 * ShopMsgBean objects, read as an array or as one object.
 */
package com.privaro.live.activity.user.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopMsgListBean {

	private String rownum;
	
	private String pagenum;
	
	private ArrayList<ShopMsgBean> msg;
	
	public ShopMsgListBean(JSONObject obj) {
		this.rownum = obj.optString("rownum");
		this.pagenum = obj.optString("pagenum");
		// The list is created up front, so getMsg returns an empty list, not null, when msg is
		// missing or holds neither an array nor an object.
		this.msg = new ArrayList<ShopMsgBean>();
		JSONArray jsonarray = obj.optJSONArray("msg");
		if(jsonarray != null){
			for(int i = 0; i <jsonarray.length();i++){
				JSONObject newsobj = jsonarray.optJSONObject(i);
				if(newsobj != null){
					msg.add(new ShopMsgBean(newsobj));
				}
			}
		}else {
			// This runs only when msg is not an array. A single object gives a one-item list.
			JSONObject newsbj = obj.optJSONObject("msg");
			if(newsbj != null){
				msg.add(new ShopMsgBean(newsbj));
			}
		}
	}

	public ArrayList<ShopMsgBean> getMsg() {
		return msg;
	}

	public String getPagenum() {
		return pagenum;
	}

	public String getRownum() {
		return rownum;
	}

	public void setMsg(ArrayList<ShopMsgBean> msg) {
		this.msg = msg;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public void setRownum(String rownum) {
		this.rownum = rownum;
	}
	
	
	
}
