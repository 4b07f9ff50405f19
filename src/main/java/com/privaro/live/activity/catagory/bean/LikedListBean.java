/*
 * Parses one reply JSON object in the constructor into status, message and a list of
 * HomeLikedBean; after that the bean is only read through its getters.
 */
package com.privaro.live.activity.catagory.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A reply with a status (1 means success), a message and the linked menu entries.
 */
public class LikedListBean {
    private final int status;
    private final String msg;
    private final List<HomeLikedBean> menus = new ArrayList<>();

    public LikedListBean(JSONObject json) {
        // optInt and optString give 0 and empty text for missing keys, so a reply with no status
        // reads as not successful.
        this.status = json.optInt("status");
        this.msg = json.optString("msg");
        JSONArray array = json.optJSONArray("menu");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries of menu that are not objects are skipped, and a missing or non-array
                // menu leaves the list empty.
                if (item != null) {
                    menus.add(new HomeLikedBean(item));
                }
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<HomeLikedBean> getMenus() {
        // Returns the bean's own list, so edits by callers change this bean.
        return menus;
    }
}
