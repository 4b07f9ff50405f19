/*
 * Holds the money value read as text from a reply's "money" key; it is an empty string when the
 * key is missing.
 */
package com.privaro.live.activity.user.bean;

import org.json.JSONObject;

public class MoneyInfoBean {
    private String money;

    public MoneyInfoBean(JSONObject object) {
        this.money = object.optString("money");
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
