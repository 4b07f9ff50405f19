/*
 * Holds one contact row for a detail screen: a key and value pair, plus either a call string or
 * membership details (upgrade type, certify, level, shop id). One constructor fills each of these
 * two groups.
 */
package com.privaro.live.activity.catagory.bean;

/**
 * 用于详情界面显示联系方式
 */
@SuppressWarnings("ALL")
public class InfoDetailEntity {
    /**
     * 联系方式的名称
     */
    private String key;
    private String value;
    /**
     * Set only by the three-argument constructor or setCall; the six-argument constructor leaves
     * it null.
     */
    private String call;
    private String upgrade_type;
    private String certify;//认证
    private String info_level;//会员类型
    private int shop;//店铺 id --- 如果id = 0  非店铺

    /**
     * Delegates to the six-argument constructor with empty strings and shop 0, then sets call,
     * because this(...) must be the first statement.
     */
    public InfoDetailEntity(String key1, String value1, String call1) {
        this(key1, value1, "", "", "", 0);
        this.call = call1;

    }

    public String getCall() {
        return call;
    }

    public String getCertify() {
        return certify;
    }

    public String getInfo_level() {
        return info_level;
    }

    public String getKey() {
        return key;
    }

    public int getShop() {
        return shop;
    }

    public String getUpgrade_type() {
        return upgrade_type;
    }

    public String getValue() {
        return value;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public void setCertify(String certify) {
        this.certify = certify;
    }

    public void setInfo_level(String info_level) {
        this.info_level = info_level;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShop(int shop) {
        this.shop = shop;
    }

    public void setUpgrade_type(String upgrade_type) {
        this.upgrade_type = upgrade_type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Leaves call null; shop is copied as given, with no range check.
     */
    public InfoDetailEntity(String key1, String value1, String upgrade_type1, String certify1, String info_level1, int shop1 ) {
        this.key = key1;
        this.value = value1;
        this.upgrade_type = upgrade_type1;
        this.certify = certify1;
        this.info_level = info_level1;
        this.shop = shop1;
    }
}
