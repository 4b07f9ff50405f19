/*
 * Holds one ordered item of a shop order, copied field by field from a JSON object under keys that
 * match the field names. Every value stays a string, with "" for an absent key. ShopOrderUserBean
 * builds one of these for each object in its "ginfo" array.
 */
package com.privaro.live.activity.promotion.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Implements Serializable without declaring serialVersionUID. The version id of the serialized
 * form is therefore computed from the class structure and changes when its fields change.
 */
public class ShopOrderDetailBean implements Serializable
{
    private String goodsid;//商品ID
    private String goodsname;//商品名称
    private String price;//商品价格
    private String ordernum;//订单号
    private String mark;//订单标识
    private String dateline;//订单确认时间
    private String plmsg;//商家留言
    /**
     * The only final field; it is set once from "picture" and has no setter.
     */
    private final String picture;//商品图标

    public ShopOrderDetailBean(JSONObject json)
    {
        goodsid = json.optString("goodsid");
        goodsname = json.optString("goodsname");
        price = json.optString("price");
        ordernum = json.optString("ordernum");
        mark = json.optString("mark");
        dateline = json.optString("dateline");
        plmsg = json.optString("plmsg");
        picture = json.optString("picture");
    }

    public String getDateline()
    {
        return dateline;
    }

    public String getGoodsid()
    {
        return goodsid;
    }

    public String getGoodsname()
    {
        return goodsname;
    }

    public String getMark()
    {
        return mark;
    }

    public String getOrdernum()
    {
        return ordernum;
    }

    public String getPicture()
    {
        return picture;
    }

    public String getPlmsg()
    {
        return plmsg;
    }

    public String getPrice()
    {
        return price;
    }

    public void setDateline(String dateline)
    {
        this.dateline = dateline;
    }

    public void setGoodsid(String goodsid)
    {
        this.goodsid = goodsid;
    }

    public void setGoodsname(String goodsname)
    {
        this.goodsname = goodsname;
    }

    public void setMark(String mark)
    {
        this.mark = mark;
    }

    public void setOrdernum(String ordernum)
    {
        this.ordernum = ordernum;
    }

    public void setPlmsg(String plmsg)
    {
        this.plmsg = plmsg;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

}
