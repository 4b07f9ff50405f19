/*
 * Parses a nearby-search response: the status, total and size values as strings, plus a list of
 * NearSearchInfoBean built from "contents". The list is always created, so getContents is non-null
 * unless setContents passes null.
 */
package com.privaro.live.activity.catagory.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索附近 的数据 装BEAN 的 LIST
 */
@SuppressWarnings("ALL")
public class NearSearchInfoListBean {

    private String status;
    private String total;
    private String size;
    private ArrayList<NearSearchInfoBean> contents;

    /**
     * Tries "contents" as an array first and, failing that, as a single object. If it is neither,
     * the list stays empty.
     */
    public NearSearchInfoListBean(JSONObject jsonObject) {

        this.status = jsonObject.optString("status");
        this.total = jsonObject.optString("total");
        this.size = jsonObject.optString("size");
        // Created before parsing, so a response without "contents" gives an empty list instead of
        // null.
        this.contents = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("contents");
        if (jsonArray != null) {
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                // Array items that are not objects return null here and are skipped; for example,
                // [{...}, 5] yields one bean.
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                if (jsonObj != null) {
                    this.contents.add(new NearSearchInfoBean(jsonObj));
                }
            }

        } else {
            // "contents" may also be a single object instead of an array
            JSONObject jsonObject_one = jsonObject.optJSONObject("contents");

            // A single-object "contents" yields a list of exactly one bean.
            if (jsonObject_one != null) {
                this.contents.add(new NearSearchInfoBean(jsonObject_one));
            }
        }
    }

    public ArrayList<NearSearchInfoBean> getContents() {
        return contents;
    }

    public String getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Replaces the list wholesale; a null argument makes later getContents calls return null.
     */
    public void setContents(ArrayList<NearSearchInfoBean> contents) {
        this.contents = contents;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
