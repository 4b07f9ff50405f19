/*
 * Parses a JSON object into an "ads" list of PicBean and a "menu" list of HomeLikedBean. Both
 * lists exist after construction even when their arrays are absent, so callers get empty lists
 * rather than null.
 */
package com.privaro.live.activity.catagory.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页 点点功能的 图片集合 bean
 */
@SuppressWarnings("ALL")
public class PicListBean {

    /**
     * Initialized at declaration, so it exists before the constructor body adds to it; menu, by
     * contrast, is created inside the constructor.
     */
    private ArrayList<PicBean> ads = new ArrayList<>();
    private List<HomeLikedBean> menu;

    public PicListBean(JSONObject json) {
        JSONArray ads_json = json.optJSONArray("ads");
        if (ads_json != null) {
            for (int i = 0; i < ads_json.length(); i++) {
                // Array elements that are not objects are skipped, so the sizes of ads and menu
                // can be smaller than their arrays.
                JSONObject jsonObject = ads_json.optJSONObject(i);
                if (jsonObject != null) {
                    this.ads.add(new PicBean(jsonObject));
                }
            }
        }

        this.menu = new ArrayList<>();
        JSONArray menu_json = json.optJSONArray("menu");
        if (menu_json != null) {
            for (int i = 0; i < menu_json.length(); i++) {
                JSONObject jsonObject = menu_json.optJSONObject(i);
                if (jsonObject != null) {
                    this.menu.add(new HomeLikedBean(jsonObject));
                }
            }
        }
    }

    public ArrayList<PicBean> getAds() {
        return ads;
    }

    public List<HomeLikedBean> getMenu() {
        return menu;
    }

    /**
     * Replaces the list directly; passing null makes later getAds calls return null.
     */
    public void setAds(ArrayList<PicBean> ads) {
        this.ads = ads;
    }

    public void setMenu(List<HomeLikedBean> menu) {
        this.menu = menu;
    }
}
