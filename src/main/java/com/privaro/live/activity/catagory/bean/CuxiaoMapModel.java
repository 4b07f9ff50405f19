/*
 * Holds a city id, a second city id field, a category id, an f_catId and a category name as plain
 * strings, with getters and setters. Being Serializable lets an instance travel in an Intent extra
 * or a Bundle. Every field is a String, so no field blocks serialization.
 */
package com.privaro.live.activity.catagory.bean;

import java.io.Serializable;

public class CuxiaoMapModel implements Serializable {

    /**
     * All five values come in at once; nothing checks for null or empty strings.
     */
    public CuxiaoMapModel(String cityId, String cityId_Id, String catId, String f_catId, String catname) {
        this.cityId = cityId;
        this.cityId_Id = cityId_Id;
        this.catId = catId;
        this.f_catId = f_catId;
        this.catname = catname;
    }

    private String cityId;
    private String cityId_Id;
    private String catId;
    private String f_catId;
    private String catname;

    public String getCatId() {
        return catId;
    }

    public String getCatname() {
        return catname;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityId_Id() {
        return cityId_Id;
    }

    public String getF_catId() {
        return f_catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityId_Id(String cityId_Id) {
        this.cityId_Id = cityId_Id;
    }

    public void setF_catId(String f_catId) {
        this.f_catId = f_catId;
    }
}
