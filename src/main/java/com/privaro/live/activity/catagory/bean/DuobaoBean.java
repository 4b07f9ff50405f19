/*
 * Parses one entry from a JSONObject into text fields. It has getters only, so values are fixed
 * once built. Missing keys give "" through optString, except alredynum, which comes from the
 * "involved" key.
 */
package com.privaro.live.activity.catagory.bean;

import org.json.JSONObject;

public class DuobaoBean {

    private String goodsname;
    private String goodsid;
    private String price;
    private String limited;
    private String shopname;
    private String pre_picture;
    private String alredynum;
    private String shopid;
    private String kucun;
    private String content;
    private String states;

    public DuobaoBean(JSONObject object){
        this.goodsname = object.optString("goodsname");
        this.goodsid = object.optString("goodsid");
        this.price = object.optString("price");
        this.limited = object.optString("limited");
        this.shopname = object.optString("shopname");
        this.pre_picture = object.optString("pre_picture");
        // alredynum is read from "involved", not from a key of its own name. An empty or missing
        // value becomes "0", so "" never reaches callers, while "7" stays "7".
        this.alredynum = object.optString("involved").equals("")?"0":object.optString("involved");
        this.shopid = object.optString("shopid");
        this.kucun = object.optString("kucun");
        this.content = object.optString("content");
        this.states = object.optString("states");
    }

    public String getAlredynum() {
        return alredynum;
    }

    public String getContent() {
        return content;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getKucun() {
        return kucun;
    }

    public String getLimited() {
        return limited;
    }

    public String getPre_picture() {
        return pre_picture;
    }

    /**
     * The price stays as text, so "9.90" is returned unchanged; no number parsing happens here.
     */
    public String getPrice() {
        return price;
    }

    public String getShopid() {
        return shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public String getStates() {
        return states;
    }
}
