/*
 * Holds one promotion record: its redeem code and password, title, picture, end date and ids,
 * copied flat from a JSON object. There are no setters, so a record keeps the values it was built
 * with.
 */
package com.privaro.live.activity.user.bean;

import org.json.JSONObject;

/**
 * 促销记录Bean
 */
public class CuxiaoRecordBean {
    private String resid;
    private String shopid;
    private String couponid;
    private String dateline;
    private String dlsno; // 兑换码
    private String dlpwd; // 兑换卷密码
    private String title; // 促销标题
    /**
     * ctype, sup and sub are stored as the raw text of the reply, with no interpretation in this
     * class.
     */
    private String ctype;
    private String sup;
    private String sub;
    private String enddate; // 结束时间
    private String pre_picture; // 促销图片


    /**
     * Each of the twelve fields comes from the key of the same name. A missing key becomes an
     * empty string, so no getter returns null.
     */
    public CuxiaoRecordBean(JSONObject object) {
        this.resid = object.optString("resid");
        this.shopid = object.optString("shopid");
        this.couponid = object.optString("couponid");
        this.dateline = object.optString("dateline");

        this.dlsno = object.optString("dlsno");
        this.dlpwd = object.optString("dlpwd");
        this.title = object.optString("title");
        this.ctype = object.optString("ctype");
        this.sup = object.optString("sup");
        this.sub = object.optString("sub");
        this.enddate = object.optString("enddate");
        this.pre_picture = object.optString("pre_picture");
    }

    public String getCouponid() {
        return couponid;
    }

    public String getCtype() {
        return ctype;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDlpwd() {
        return dlpwd;
    }

    public String getDlsno() {
        return dlsno;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getPre_picture() {
        return pre_picture;
    }

    public String getResid() {
        return resid;
    }

    public String getShopid() {
        return shopid;
    }

    public String getSub() {
        return sub;
    }

    public String getSup() {
        return sup;
    }

    public String getTitle() {
        return title;
    }
}
