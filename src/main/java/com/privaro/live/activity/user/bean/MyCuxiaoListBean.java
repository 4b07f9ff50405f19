/*
 * Parses one page of a list response. The paging values rownum and pagenum are kept as text, and
 * the goods data becomes MyCuxiaoGoodsBean objects, whether it arrives as an array or as a single
 * object.
 */
package com.privaro.live.activity.user.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCuxiaoListBean {

	private String rownum;
	private String pagenum;
	
	private ArrayList<MyCuxiaoGoodsBean> goods;
	
	public MyCuxiaoListBean(JSONObject obj) {
		this.rownum = obj.optString("rownum");
		this.pagenum = obj.optString("pagenum");
		// The list is created before parsing, so getGoods returns an empty list rather than null
		// when goods is missing.
		goods = new ArrayList<MyCuxiaoGoodsBean>();
		JSONArray goodarray = obj.optJSONArray("goods");
		if(goodarray != null){
			for(int i = 0; i < goodarray.length();i++){
				JSONObject goodobj = goodarray.optJSONObject(i);
				// optJSONObject gives null for elements that are not objects, such as a bare
				// number or string, and those elements are skipped.
				if(goodobj != null){
					goods.add(new MyCuxiaoGoodsBean(goodobj));
				}
			}
		}else {
			// a single item may come as an object instead of an array
			JSONObject obj1 = obj.optJSONObject("goods");
			if(obj1 != null){
				goods.add(new MyCuxiaoGoodsBean(obj1));
			}
		}
	}

	public ArrayList<MyCuxiaoGoodsBean> getGoods() {
		return goods;
	}

	public String getPagenum() {
		return pagenum;
	}

	public String getRownum() {
		return rownum;
	}

	public void setGoods(ArrayList<MyCuxiaoGoodsBean> goods) {
		this.goods = goods;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public void setRownum(String rownum) {
		this.rownum = rownum;
	}
	
	
	
}
