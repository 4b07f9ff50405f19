/*
 * Holds a category id and name read from JSON. The id comes from the key "id", not "catid", so
 * JSON that only has "catid" leaves catid as an empty string.
 */
package com.privaro.live.activity.catagory.bean;

import org.json.JSONObject;

/**
 * 店铺分类的Bean
 */
@SuppressWarnings("ALL")
public class ShopCateBean {

    private String catid;
    private String catname;
    public ShopCateBean (JSONObject json){
        this.catid= json.optString("id");
        this.catname= json.optString("catname");

    }

    public String getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }
}
