/*
 * Models the detail view of one product, parsed from a JSON object. It holds descriptive and price
 * text, shipping flags, the owning shop's contact and map data, stock, and a list of specification
 * groups. Every scalar is kept as the string the JSON gave, so values such as nowprice and yunfei
 * must be parsed by the caller before any arithmetic. buyNum starts at 0 and changes only through
 * setBuyNum.
 */
package com.privaro.live.activity.promotion.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情 Bean
 *
 */
public class ShopGoodsDetailBean
{
    private String goodsid;//商品ID
    private String goodsname;//商品名称
    private String content;//商品描述
    private final String oldpric;//原价
    private final String nowprice;//现价
    private String pre_picture;//商品图标
    private String cuxiao;//促销
    /**
     * Filled from a key spelled literally "$pay_set"; the dollar sign is part of both the field
     * name and the JSON key.
     */
    private String $pay_set;//付款及配送设置
    private String shopid;//门店ID
    private final String is_yf;//是否统一运费
    private final String yunfei;//运费
    private final String fenxiang;//分享地址
    private final String cityid;//城市ID
    private final String shopname;//店名
    private final String newtitle;//最新资讯
    private final String address;//地址
    private final String mobile;//手机号
    private String price;//价格
    private final String tel;//电话
    private final String mappoint;//地图坐标

    private int kucun;//库存
    private final List<GoodsDetailModeBean> mode;// 规格参数
    private int buyNum;// 购买数

    /**
     * No key is required: missing strings become "" and missing ints 0, so a bean built from {} is
     * valid but empty.
     */
    public ShopGoodsDetailBean(JSONObject json)
    {
        goodsid = json.optString("goodsid");
        goodsname = json.optString("goodsname");
        content = json.optString("content");
        oldpric = json.optString("oldpric");
        nowprice = json.optString("nowprice");
        pre_picture = json.optString("pre_picture");
        cuxiao = json.optString("cuxiao");
        $pay_set = json.optString("$pay_set");
        shopid = json.optString("shopid");
        is_yf = json.optString("is_yf");
        yunfei = json.optString("yunfei");
        fenxiang = json.optString("fenxiang");
        cityid = json.optString("cityid");
        shopname = json.optString("shopname");
        newtitle = json.optString("newtitle");
        address = json.optString("address");
        mobile = json.optString("mobile");
        // Read from JSON key "danjia", so getPrice returns that value, while nowprice holds the
        // separate "nowprice" key.
        price = json.optString("danjia");
        tel = json.optString("tel");
        mappoint = json.optString("mappoint");
        // The explicit fallback 0 equals the plain optInt default, so an absent or non-numeric
        // "kucun" gives 0 stock.
        kucun = json.optInt("kucun",0);
        // Created up front so getMode never returns null, even when "mode" is missing.
        mode = new ArrayList<GoodsDetailModeBean>();
        // Unlike ShopGoodsBean, each element of "mode" must itself be a JSON array, not an object,
        // and elements of any other kind are skipped. For example, [[...],{...},[...]] yields two
        // GoodsDetailModeBean entries in their original order.
        JSONArray arryNav = json.optJSONArray("mode");
        if (arryNav != null)
        {
            for (int i = 0; i < arryNav.length(); i++)
            {
                JSONArray jsonarry = arryNav.optJSONArray(i);
                if (jsonarry != null)
                {
                    GoodsDetailModeBean gs = new GoodsDetailModeBean(jsonarry);
                    mode.add(gs);
                }
            }
        }

    }

    public String get$pay_set()
    {
        return $pay_set;
    }

    public String getAddress()
    {
        return address;
    }

    public int getBuyNum()
    {
        return buyNum;
    }

    public String getCityid()
    {
        return cityid;
    }

    public String getContent()
    {
        return content;
    }

    public String getCuxiao()
    {
        return cuxiao;
    }

    public String getFenxiang()
    {
        return fenxiang;
    }

    public String getGoodsid()
    {
        return goodsid;
    }

    public String getGoodsname()
    {
        return goodsname;
    }

    public String getIs_yf()
    {
        return is_yf;
    }

    public int getKucun()
    {
        return kucun;
    }

    public String getMappoint()
    {
        return mappoint;
    }

    public String getMobile()
    {
        return mobile;
    }

    /**
     * Returns the live list, so changes through it alter this bean.
     */
    public List<GoodsDetailModeBean> getMode()
    {
        return mode;
    }

    public String getNewtitle()
    {
        return newtitle;
    }

    public String getNowprice()
    {
        return nowprice;
    }

    public String getOldpric()
    {
        return oldpric;
    }

    public String getPre_picture()
    {
        return pre_picture;
    }

    public String getPrice()
    {
        return price;
    }

    public String getShopid()
    {
        return shopid;
    }

    public String getShopname()
    {
        return shopname;
    }

    public String getTel()
    {
        return tel;
    }

    public String getYunfei()
    {
        return yunfei;
    }

    public void set$pay_set(String $pay_set)
    {
        this.$pay_set = $pay_set;
    }

    public void setBuyNum(int buyNum)
    {
        this.buyNum = buyNum;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setCuxiao(String cuxiao)
    {
        this.cuxiao = cuxiao;
    }

    public void setGoodsid(String goodsid)
    {
        this.goodsid = goodsid;
    }

    public void setGoodsname(String goodsname)
    {
        this.goodsname = goodsname;
    }

    public void setPre_picture(String pre_picture)
    {
        this.pre_picture = pre_picture;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public void setShopid(String shopid)
    {
        this.shopid = shopid;
    }

}
