/*
 * Parses one page of flash-sale records from a reply object in the constructor; the getters return
 * the page count and one MiaoshaRecordBean per object entry.
 */
package com.privaro.live.activity.user.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of flash-sale records: the page count and the records.
 */
public class MiaoshaRecordListBean {
    private final int pagenum;
    private final List<MiaoshaRecordBean> list = new ArrayList<>();

    public MiaoshaRecordListBean(JSONObject json) {
        this.pagenum = json.optInt("pagenum");
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for an entry that is not an object, and that entry is
                // skipped.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(new MiaoshaRecordBean(item));
                }
            }
        }
    }

    public int getPagenum() {
        return pagenum;
    }

    /**
     * Returns the bean's own list, so changes made by a caller show in this bean.
     */
    public List<MiaoshaRecordBean> getList() {
        return list;
    }
}
