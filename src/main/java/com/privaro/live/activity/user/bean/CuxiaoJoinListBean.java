/*
 * Wraps one page of promotion-join entries with its row and page counts, kept as text. The "order"
 * value is accepted either as an array or as a single object, and both forms become the same list.
 */
package com.privaro.live.activity.user.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 参加促销列表 Bean
 */
public class CuxiaoJoinListBean {
    private String rownum;
    private String pagenum;
    private ArrayList<CuxiaoJoinBean> order;


    public CuxiaoJoinListBean(JSONObject object) {
        this.rownum = object.optString("rownum");
        this.pagenum = object.optString("pagenum");


        // The list is never null, so callers can iterate even when "order" is missing.
        this.order = new ArrayList<>();
        JSONArray jsonArray = object.optJSONArray("order");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject orderObj = jsonArray.optJSONObject(i);
                // Array elements that are not JSON objects are skipped.
                if (orderObj != null) {
                    order.add(new CuxiaoJoinBean(orderObj));
                }
            }
        } else {
            // If "order" is a single object rather than an array, it becomes a one-element list.
            JSONObject orderObj = object.optJSONObject("order");
            if (orderObj != null) {
                order.add(new CuxiaoJoinBean(orderObj));
            }
        }
    }

    public ArrayList<CuxiaoJoinBean> getOrder() {
        return order;
    }

    public String getPagenum() {
        return pagenum;
    }

    public String getRownum() {
        return rownum;
    }

    public void setOrder(ArrayList<CuxiaoJoinBean> order) {
        this.order = order;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }
}
