/*
 * Parses one page of resumes from a reply object, all in the constructor; the getters then return
 * the page count and one JianliInfoBean per object entry in the list array.
 */
package com.privaro.live.activity.catagory.bean;

import com.privaro.live.activity.user.bean.JianliInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the resumes sent to an info: the page count and the resumes.
 */
public class InfoResumeListBean {
    private final int pagenum;
    private final List<JianliInfoBean> list = new ArrayList<>();

    public InfoResumeListBean(JSONObject json) {
        // optInt gives 0 when pagenum is absent.
        this.pagenum = json.optInt("pagenum");
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped, so the list may be shorter than the
                // array.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(new JianliInfoBean(item));
                }
            }
        }
    }

    public int getPagenum() {
        return pagenum;
    }

    public List<JianliInfoBean> getList() {
        return list;
    }
}
