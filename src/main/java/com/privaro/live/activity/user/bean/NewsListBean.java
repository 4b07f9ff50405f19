/*
 * Parses a page of news. rownum and pagenum stay as text, and the data under the key new becomes
 * NewsBean objects, read either as an array or as one lone object.
 */
package com.privaro.live.activity.user.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListBean {

	private String rownum;
	
	private String pagenum;
	
	private ArrayList<NewsBean> news;
	
	public NewsListBean(JSONObject obj) {
		this.rownum = obj.optString("rownum");
		this.pagenum = obj.optString("pagenum");
		this.news = new ArrayList<NewsBean>();
		// The key read is new, not news. An array there takes this branch; anything else falls
		// through to the single-object check below.
		JSONArray jsonarray = obj.optJSONArray("new");
		if(jsonarray != null){
			for(int i = 0; i <jsonarray.length();i++){
				JSONObject newsobj = jsonarray.optJSONObject(i);
				if(newsobj != null){
					news.add(new NewsBean(newsobj));
				}
			}
		}else {
			JSONObject newsbj = obj.optJSONObject("new");
			if(newsbj != null){
				news.add(new NewsBean(newsbj));
			}
		}
	}

	
	public ArrayList<NewsBean> getNews() {
		return news;
	}

	public String getPagenum() {
		// TextUtils.isEmpty is true for both null and "", so an absent pagenum reads as "0", while
		// a value such as "3" is returned unchanged.
		return TextUtils.isEmpty(pagenum)? "0": pagenum;
	}

	public String getRownum() {
		return rownum;
	}

	
	public void setNews(ArrayList<NewsBean> news) {
		this.news = news;
	}


	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public void setRownum(String rownum) {
		this.rownum = rownum;
	}
	
	
}
