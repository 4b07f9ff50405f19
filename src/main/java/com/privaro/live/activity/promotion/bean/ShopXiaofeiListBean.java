/*
 * Parses a paged response into counters kept as strings and a list of ShopXiaofeiBean records. The
 * "list" key is accepted either as an array or as a single object.
 */
package com.privaro.live.activity.promotion.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopXiaofeiListBean {
	private String rownum;
	private String pagenum;
	private String dpxdb;
	private String tyxdb;
	private ArrayList<ShopXiaofeiBean> list;

	public ShopXiaofeiListBean(JSONObject jsonObject) {
		this.rownum = jsonObject.optString("rownum");
		this.pagenum = jsonObject.optString("pagenum");
		this.dpxdb = jsonObject.optString("dpxdb");
		this.tyxdb = jsonObject.optString("tyxdb");
		// The list is created before parsing, so it is empty rather than null when "list" is
		// absent or holds no objects.
		this.list = new ArrayList<>();
		JSONArray jsonArray = jsonObject.optJSONArray("list");
		if (jsonArray != null) {
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				JSONObject jo = jsonArray.optJSONObject(i);
				// Array entries that are not JSON objects are skipped, so the list can be shorter
				// than the array.
				if (jo == null) continue;
				list.add(new ShopXiaofeiBean(jo));
			}
		} else {
			// A lone object under "list" becomes a one-element list.
			JSONObject jo = jsonObject.optJSONObject("list");
			if (jo != null) list.add(new ShopXiaofeiBean(jo));
		}
	}

	public String getDpxdb() {
		return dpxdb;
	}

	public ArrayList<ShopXiaofeiBean> getList() {
		return list;
	}

	public String getPagenum() {
		return pagenum;
	}

	public String getRownum() {
		return rownum;
	}

	public String getTyxdb() {
		return tyxdb;
	}

	public void setDpxdb(String dpxdb) {
		this.dpxdb = dpxdb;
	}

	public void setList(ArrayList<ShopXiaofeiBean> list) {
		this.list = list;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public void setRownum(String rownum) {
		this.rownum = rownum;
	}

	public void setTyxdb(String tyxdb) {
		this.tyxdb = tyxdb;
	}
}
