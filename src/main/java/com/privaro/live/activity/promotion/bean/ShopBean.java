/*
 * Maps one shop entry of a JSON response onto fields read once in the constructor: string values
 * via optString and two integers via optInt. The eight string fields on the first two lines can be
 * changed through setters; the rest are final and read-only.
 */
package com.privaro.live.activity.promotion.bean;

import org.json.JSONObject;

public class ShopBean {
    private String shopid,shopname,address,tel;
    private String logo,statu,hit,is_xdb;
    /**
     * Final fields, fixed by the constructor and exposed only through getters.
     */
    private final String juli,tname;
    private final String prelogo,id,status,money;
    /**
     * Both integers default to 0 when their key is missing or not a number.
     */
    private final int redb,info_type;
    /**
     * Every key is optional; a missing string key gives an empty string, never null.
     */
    public ShopBean(JSONObject jsonObject){
        shopid=jsonObject.optString("shopid");
        shopname=jsonObject.optString("shopname");
        address=jsonObject.optString("address");
        tel=jsonObject.optString("tel");
        logo=jsonObject.optString("logo");
        // "statu" and "status" are separate keys with separate fields and getters, as are "shopid"
        // and "id"; keep them apart when changing the parsing.
        statu=jsonObject.optString("statu");
        hit=jsonObject.optString("hit");
        is_xdb=jsonObject.optString("is_xdb");
        juli=jsonObject.optString("juli");
        tname=jsonObject.optString("tname");
        prelogo=jsonObject.optString("prelogo");
        id=jsonObject.optString("id");
        status=jsonObject.optString("status");
        money=jsonObject.optString("money");
        redb=jsonObject.optInt("redb");
        info_type=jsonObject.optInt("info_type");
    }

    public String getAddress() {
        return address;
    }

    public String getHit() {
        return hit;
    }

    public String getId() {
        return id;
    }

    public int getInfo_type() {
        return info_type;
    }

    public String getIs_xdb() {
        return is_xdb;
    }

    public String getJuli() {
        return juli;
    }

    public String getLogo() {
        return logo;
    }

    public String getMoney() {
        return money;
    }

    public String getPrelogo() {
        return prelogo;
    }

    public int getRedb() {
        return redb;
    }

    public String getShopid() {
        return shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public String getStatu() {
        return statu;
    }

    public String getStatus() {
        return status;
    }

    public String getTel() {
        return tel;
    }

    public String getTname() {
        return tname;
    }

    /**
     * Setters store the value unchecked, so null can replace the empty-string default.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public void setIs_xdb(String is_xdb) {
        this.is_xdb = is_xdb;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
