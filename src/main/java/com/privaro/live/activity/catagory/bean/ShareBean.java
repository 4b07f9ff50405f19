package com.privaro.live.activity.catagory.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * What a share shows: title, text, picture and link. A null object gives a bean with all fields
 * null.
 */
public class ShareBean implements Serializable {
    private String title;
    private String content;
    private String logo;
    private String url;

    public ShareBean(JSONObject json) {
        if (json != null) {
            title = json.optString("title");
            content = json.optString("content");
            logo = json.optString("logo");
            url = json.optString("url");
        }
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }
}
