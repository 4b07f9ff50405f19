/*
 * Parses one reply JSON object in the constructor into status, message and a list of CollectBean;
 * the getters only read what was parsed.
 */
package com.privaro.live.activity.collect.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A reply with a status (1 means success), a message and the collected entries.
 */
public class CollectListBean {
    private final int status;
    private final String msg;
    private final List<CollectBean> store = new ArrayList<>();

    public CollectListBean(JSONObject json) {
        // A missing status becomes 0 and a missing msg becomes empty text, so such a reply is not
        // read as success.
        this.status = json.optInt("status");
        this.msg = json.optString("msg");
        JSONArray array = json.optJSONArray("store");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Non-object entries are skipped, and a missing or non-array store leaves the list
                // empty.
                if (item != null) {
                    store.add(new CollectBean(item));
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

    public List<CollectBean> getStore() {
        // Returns the bean's own list, not a copy.
        return store;
    }
}
