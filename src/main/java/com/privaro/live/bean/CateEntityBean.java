/*
 * Serializable category record holding module, category ids, a name and an int resource id, filled
 * through setters or one of three constructors.
 */
package com.privaro.live.bean;

import java.io.Serializable;

public class CateEntityBean implements Serializable {
    /**
     * Leaves every String null and resId at 0 until setters are called.
     */
    public CateEntityBean(){
    }

    private String modid;
    private String catid;
    private String catname;
    private int resId;

    public String getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public String getModid() {
        return modid;
    }


    public int getResId() {
        return resId;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setModid(String modid) {
        this.modid = modid;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * modid stays null with this overload, so getModid returns null.
     */
    public CateEntityBean(String catid, String catname, int resId) {
        this.catid = catid;
        this.catname = catname;
        this.resId = resId;
    }

    /**
     * The only constructor that sets all four fields.
     */
    public CateEntityBean(String modid, String catid, String catname, int resId) {
        this.catid = catid;
        this.catname = catname;
        this.modid = modid;
        this.resId = resId;
    }
}
