/*
 * Detail-list item parsed from a JSON object into mostly string fields plus an int and an optional
 * nested payment configuration. The JSON constructor is the main way to fill it; only id, title,
 * tel and endtime have setters. Missing string keys become empty strings rather than null, except
 * in an instance made with the no-argument constructor, where every field stays null.
 */
package com.privaro.live.bean;

import org.json.JSONObject;

import base.InfoBean;

public class DetailsListInfoBean extends InfoBean {
    /**
     * Leaves all fields null and redb at 0.
     */
    public DetailsListInfoBean() {
    }

    private String id;
    private String title;
    private String endtime;
    private String tel;
    private String hit;
    private String content;
    private String catid;
    private String pcatid;
    private String catname;
    private String modid;
    private String ifbold;
    private String ifred;
    private String text;
    private String img_path;
    private String upgrade;
    private String info_level;
    private String certify;

    public String getAdd_vip_tel() {
        return add_vip_tel;
    }

    public String getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public String getCertify() {
        return certify;
    }

    /**
     * Returns null when the JSON had no "click_money" object.
     */
    public PayConfigBean getClick_money() {
        return click_money;
    }

    public String getContent() {
        return content;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getHit() {
        return hit;
    }

    public String getId() {
        return id;
    }

    public String getIfbold() {
        return ifbold;
    }

    public String getIfred() {
        return ifred;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getInfo_level() {
        return info_level;
    }

    public String getModid() {
        return modid;
    }

    public String getPcatid() {
        return pcatid;
    }

    public int getRedb() {
        return redb;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getTel() {
        return tel;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public String getUserid() {
        return userid;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private int redb;
    private String userid;
    private String imgurl;

    private String starttime;
    private PayConfigBean click_money;
    private String add_vip_tel;


    /**
     * The object must be non-null; each optString read gives an empty string when its key is
     * absent.
     */
    public DetailsListInfoBean(JSONObject object) {
        id = object.optString("id");
        title = object.optString("title");
        endtime = object.optString("endtime");
        tel = object.optString("tel");
        upgrade = object.optString("upgrade");
        hit = object.optString("hit");
        ifbold = object.optString("ifbold");
        ifred = object.optString("ifred");
        // starttime is read from the key "begintime", not "starttime".
        starttime = object.optString("begintime");
        img_path = object.optString("img_path");
        certify = object.optString("certify");
        info_level = object.optString("info_level");
        content = object.optString("content");
        catid = object.optString("catid");
        pcatid = object.optString("pcatid");
        catname = object.optString("catname");
        modid = object.optString("modid");
        // optInt gives 0 when the key is missing or not numeric.
        redb = object.optInt("redb");
        // Unlike the other strings, a missing userid becomes "0" instead of an empty string.
        userid = object.optString("userid", "0");
        imgurl = object.optString("imgurl");
        text = object.optString("text");
        add_vip_tel = object.optString("add_vip_tel");
        // Uses PayConfigBean.setPayJson on the object itself, so only the trade fields are read
        // and is_zf stays 0; the nested "zf" layout handled by the PayConfigBean JSON constructor
        // is not used here.
        JSONObject obj = object.optJSONObject("click_money");
        if (obj != null)
            click_money = new PayConfigBean().setPayJson(obj);
    }

}
