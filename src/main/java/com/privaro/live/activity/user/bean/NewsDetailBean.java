package com.privaro.live.activity.user.bean;

import org.json.JSONObject;

/**
 * One shop news item: title, publish time stamp and the Base64-encoded HTML content.
 */
public class NewsDetailBean {
    private final String title;
    private final String pubtime;
    private final String content;

    public NewsDetailBean(JSONObject json) {
        this.title = json.optString("title");
        this.pubtime = json.optString("pubtime");
        this.content = json.optString("content");
    }

    public String getTitle() {
        return title;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getContent() {
        return content;
    }
}
