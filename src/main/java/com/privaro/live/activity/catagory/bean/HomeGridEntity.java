/*
 * Holds one home-grid cell: a drawable resource id, a title and a catid, all set at construction
 * and changeable through setters.
 */
package com.privaro.live.activity.catagory.bean;

public class HomeGridEntity {

    /**
     * ShouyeGirdAdapter passes this value to setImageResource, so it must be a drawable resource
     * id, not a URL.
     */
    private int imgSrc;
    private String imgTitle;
    private String catid;

    public HomeGridEntity(int imgSrc, String imgTitle, String catid) {
        this.imgSrc = imgSrc;
        this.imgTitle = imgTitle;
        this.catid = catid;
    }

    public String getCatid() {
        return catid;
    }

    public int getImgSrc() {
        return imgSrc;
    }

    public String getImgTitle() {
        return imgTitle;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setImgSrc(int imgSrc) {
        this.imgSrc = imgSrc;
    }

    public void setImgTitle(String imgTitle) {
        this.imgTitle = imgTitle;
    }
}
