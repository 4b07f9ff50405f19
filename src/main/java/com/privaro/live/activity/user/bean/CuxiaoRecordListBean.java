/*
 * Parses one page of promotion records from a reply object in the constructor; the getters return
 * the page count and one CuxiaoRecordBean per object entry.
 */
package com.privaro.live.activity.user.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of promotion records: the page count and the records.
 */
public class CuxiaoRecordListBean {
    private final int pagenum;
    private final List<CuxiaoRecordBean> list = new ArrayList<>();

    public CuxiaoRecordListBean(JSONObject json) {
        // optInt gives 0 when pagenum is absent.
        this.pagenum = json.optInt("pagenum");
        JSONArray array = json.optJSONArray("list");
        // A missing list array leaves the records empty instead of failing.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(new CuxiaoRecordBean(item));
                }
            }
        }
    }

    public int getPagenum() {
        return pagenum;
    }

    public List<CuxiaoRecordBean> getList() {
        return list;
    }
}
