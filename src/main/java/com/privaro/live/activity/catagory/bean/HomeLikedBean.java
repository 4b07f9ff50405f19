/*
 * Holds one icon path and link pair read from a JSON object; PicListBean builds one from each
 * object in its "menu" array.
 */
package com.privaro.live.activity.catagory.bean;

import org.json.JSONObject;

/**
 * 猜你喜欢的Bean
 */
@SuppressWarnings("ALL")
public class HomeLikedBean {
    /**
     * 图标地址
     */
    private String path;
    /**
     * 链接信息
     */
    private String link;

    /**
     * Missing keys leave the field as an empty string, not null, so callers can use the values
     * without a null check.
     */
    public HomeLikedBean(JSONObject json) {
        this.path = json.optString("path");
        this.link = json.optString("link");
    }

    public String getLink() {
        return link;
    }

    public String getPath() {
        return path;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
