/*
 * Holds a phone number and its status string, parsed from JSON or filled through setters.
 */
package com.privaro.live.activity.promotion.bean;

import org.json.JSONObject;

public class PhoneBean {
    private String mobile;
    private String status;

    public PhoneBean(JSONObject jsonObject){
        mobile=jsonObject.optString("mobile");
        status=jsonObject.optString("status");
    }

    /**
     * Leaves both fields null, unlike the JSON constructor, which stores an empty string for a
     * missing key.
     */
    public PhoneBean() {

    }

    public String getMobile() {
        return mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
