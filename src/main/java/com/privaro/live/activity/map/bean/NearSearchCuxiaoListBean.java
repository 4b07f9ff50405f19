/*
 * Parses a search response into its status, total and size strings, plus a list of
 * NearSearchCuxiaoBean records taken from contents, whether that value is an array or a single
 * object.
 */
package com.privaro.live.activity.map.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearSearchCuxiaoListBean {
    private ArrayList<NearSearchCuxiaoBean> contents;
    private String size;
    private String status;
    private String total;

    public NearSearchCuxiaoListBean(JSONObject json) {
        this.status = json.optString("status");
        this.total = json.optString("total");
        this.size = json.optString("size");
        // The list is created before parsing, so getContents returns an empty list, not null, when
        // contents is missing or holds no objects.
        this.contents = new ArrayList<>();
        JSONArray conts = json.optJSONArray("contents");
        if (conts != null) {
            int size = conts.length();
            for (int i = 0; i < size; i++) {
                // Entries that are not JSON objects come back as null from optJSONObject and are
                // skipped, so the list can be shorter than the array.
                JSONObject cont = conts.optJSONObject(i);
                if (cont != null) {
                    this.contents.add(new NearSearchCuxiaoBean(cont));
                }
            }
        } else {
            // "contents" may also come back as a single object instead of an array
            JSONObject cont2 = json.optJSONObject("contents");
            if (cont2 != null) {
                this.contents.add(new NearSearchCuxiaoBean(cont2));
            }
        }
    }

    public ArrayList<NearSearchCuxiaoBean> getContents() {
        return this.contents;
    }

    public String getSize() {
        return this.size;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTotal() {
        // An absent total is stored as an empty string by optString; this turns it into "0".
        if (TextUtils.isEmpty(this.total)) {
            return "0";
        }
        return this.total;
    }

    public void setContents(ArrayList<NearSearchCuxiaoBean> contents) {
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
