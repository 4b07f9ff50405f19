/*
 * Represents one promotion-join entry read from a single JSON object. optString gives an empty
 * string for a missing key and the text form for a numeric value. Setters exist only for mobile
 * and status.
 */
package com.privaro.live.activity.user.bean;

import org.json.JSONObject;

/**
 * 参加促销 Bean
 */
public class CuxiaoJoinBean {
    private String mobile;
    private String status;
    private String luck;
    private String tel;
    private String dateline;


    public CuxiaoJoinBean(JSONObject object) {
        this.mobile = object.optString("mobile");
        this.status = object.optString("status");
        this.luck = object.optString("luck");
        this.tel = object.optString("tel");
        this.dateline = object.optString("dateline");
    }

    public String getDateline() {
        return dateline;
    }

    public String getLuck() {
        return luck;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStatus() {
        return status;
    }

    public String getTel() {
        return tel;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
