/*
 * Serializable record of a mobile number, an amount and a date string, built either from three
 * given strings or from a JSON object.
 */
package com.privaro.live.activity.promotion.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class QqmobBean implements Serializable {
    /**
     * Fixed serialization version, so saved copies are not rejected just because the class was
     * recompiled.
     */
    private static final long serialVersionUID = 1L;
    private String mobile;
    private String money;
    private String dateline;

    public QqmobBean(String mobile, String money, String dateline){
        this.mobile=mobile;
        this.money=money;
        this.dateline=dateline;
    }


    public String getDateline() {
        return dateline;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Missing keys become empty strings here, whereas the other constructor stores its arguments
     * as given, null included.
     */
    public QqmobBean(JSONObject jsonObject){
        mobile=jsonObject.optString("mobile");
        money=jsonObject.optString("money");
        dateline=jsonObject.optString("dateline");
    }


}
