/*
 * Holds one picture entry that is filled in one of two ways: from plain strings (picture, title
 * and web URL) or from JSON (picture path and link object). Each constructor sets only its own
 * fields, so a caller must know which constructor produced the bean.
 */
package com.privaro.live.activity.catagory.bean;

import org.json.JSONObject;

/**
 * 首页 的 图片 Bean
 */
@SuppressWarnings("ALL")
public class PicBean {
    /**
     * 图片路径
     */
    private String picurl;
    /**
     * web 的URL 地址
     */
    private String webUrl;
    private String webTitle;
    /**
     * 链接
     */
    private JSONObject link;

    public String getWebTitle() {
        return webTitle;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Sets picurl, webTitle and webUrl; link stays null.
     */
    public PicBean(String picUrl, String title, String webUrl) {
        this.webUrl = webUrl;
        this.webTitle = title;
        this.picurl = picUrl;
    }

    public JSONObject getLink() {
        return link;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setLink(JSONObject link) {
        this.link = link;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    /**
     * Reads the picture from the "path" key. link is null if that key is absent or not an object,
     * and webUrl and webTitle stay null.
     */
    public PicBean(JSONObject json) {
        this.picurl = json.optString("path");
        this.link = json.optJSONObject("link");
    }
}
