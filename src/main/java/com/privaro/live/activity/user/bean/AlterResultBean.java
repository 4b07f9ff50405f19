/*
 * Holds the result of an account change request. status, message and logo are read from the top
 * level of the reply, the points balance from the nested "info" object, and the two payment
 * entries from the nested "zf" object. A missing nested object leaves its fields at their
 * empty-string defaults.
 */
package com.privaro.live.activity.user.bean;

import org.json.JSONObject;

public class AlterResultBean {
    private String status;
    private String logo;
    private String message;
    /**
     * These defaults stay in place when the matching nested object is missing from the reply.
     */
    private String jifen = "";
    private String alipay = "";
    private String wxpay = "";


    /**
     * Leaves status, logo and message null, unlike the JSON constructor, where optString gives
     * empty strings.
     */
    public AlterResultBean() {
    }

    public AlterResultBean(JSONObject object) {
        this.status = object.optString("status");
        this.message = object.optString("message");
        this.logo = object.optString("logo");

        JSONObject objInfo = object.optJSONObject("info");
        if (objInfo != null) {
            this.jifen = objInfo.optString("jifen");
        }

        JSONObject objZf = object.optJSONObject("zf");
        if (objZf != null) {
            this.alipay = objZf.optString("alipay");
            this.wxpay = objZf.optString("wxpay");
        }

    }

    public String getAlipay() {
        return alipay;
    }

    /**
     * 用户积分
     */
    public String getJifen() {
        return jifen;
    }

    public String getLogo() {
        return logo;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getWxpay() {
        return wxpay;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
