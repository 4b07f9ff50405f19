/*
 * Wraps a list of items, each holding an id, a title and an image path, filled through setters.
 * The outer list is null until setHunqilist runs.
 */
package com.privaro.live.activity.catagory.bean;

import java.util.ArrayList;

import base.InfoBean;

/**
 * 婚庆产品的Bean
 */
@SuppressWarnings("ALL")
public class HunQingInfoBean extends InfoBean {

    /**
     * Null until set; callers that loop over getHunqilist need a null check.
     */
    private ArrayList<HunQingInfoItemBean> hunqilist;

    public ArrayList<HunQingInfoItemBean> getHunqilist() {
        return hunqilist;
    }

    public void setHunqilist(ArrayList<HunQingInfoItemBean> hunqilist) {
        this.hunqilist = hunqilist;
    }

    /**
     * Static nested, so instances can be created without an outer HunQingInfoBean.
     */
    public static class HunQingInfoItemBean {

        private String id;
        private String title;
        private String img_path;

        public String getId() {
            return id;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
