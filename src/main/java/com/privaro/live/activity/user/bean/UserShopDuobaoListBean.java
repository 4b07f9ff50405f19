/*
 * Reads the "list" array of a page object and wraps each JSON object in it as a
 * UserShopDuobaoBean, in order.
 */
package com.privaro.live.activity.user.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a shop's treasure-draw goods.
 */
public class UserShopDuobaoListBean {
    private final List<UserShopDuobaoBean> list = new ArrayList<>();

    public UserShopDuobaoListBean(JSONObject json) {
        // A missing or non-array "list" leaves the list empty rather than failing.
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Non-object entries are skipped.
                if (item != null) {
                    list.add(new UserShopDuobaoBean(item));
                }
            }
        }
    }

    public List<UserShopDuobaoBean> getList() {
        return list;
    }
}
