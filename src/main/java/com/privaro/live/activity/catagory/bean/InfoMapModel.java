/*
 * Holds a city id, a parent category id, a category id, a name and a mod id. It is Serializable,
 * so it can be written out and read back as a whole object.
 */
package com.privaro.live.activity.catagory.bean;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class InfoMapModel implements Serializable {
    private String cityid;
    private String f_catId;
    private String catid;
    private String catname;
    private String modid;

    /**
     * Leaves every field null; fill it through the setters.
     */
    public InfoMapModel() {
    }

    /**
     * Parameter order is cityid, catid, f_catid, name, modid, which differs from the field order.
     * Swapping catid1 and f_catid compiles silently because both are Strings, so check the order
     * at each call site.
     */
    public InfoMapModel(String cityid1, String catid1, String f_catid, String name1, String modid1) {
        this.cityid = cityid1;
        this.catid = catid1;
        this.catname = name1;
        this.modid = modid1;
        this.f_catId = f_catid;
    }

    public String getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public String getCityid() {
        return cityid;
    }

    public String getF_catId() {
        return f_catId;
    }

    public String getModid() {
        return modid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setF_catId(String f_catId) {
        this.f_catId = f_catId;
    }

    public void setModid(String modid) {
        this.modid = modid;
    }
}
