/*
 * Models one product in a shop's goods list, built from a JSON object, plus the specifications
 * ("mode") it can be bought in. Each specification is a GoodsModeBean that points back to this
 * product. Prices arrive twice: as display text from the keys ending in 1, and as floats parsed
 * from the plain keys. buyNum and sectionPosition are never read from JSON; callers set them
 * through their setters.
 */
package com.privaro.live.activity.promotion.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.NumberUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门店商品Bean
 *
 */
public class ShopGoodsBean implements Serializable
{
    private String goodsid;
    private String goodsname;
    /**
     * Display text from key "oldpric1", kept apart from the float oldprice. Nothing here keeps the
     * two consistent.
     */
    private String oldpricDec;
    private String nowpriceDec;
    /**
     * Parsed by NumberUtils.parseFloatSafe from the "oldprice" string.
     */
    private float oldprice;
    private float nowprice;
    private String pre_picture;
    private String cuxiao;
    private final String catid;
    /**
     * 0 when "kucun" is absent or not numeric.
     */
    private final int kucun;
    private final List<GoodsModeBean> mode;
    /**
     * Per-product count, separate from each GoodsModeBean's own buyNum. Nothing in this class
     * keeps them in step.
     */
    private int buyNum;// 购买数
    /**
     * Not set from JSON; it is 0 until setSectionPosition is called.
     */
    private int sectionPosition;

    public ShopGoodsBean(JSONObject json)
    {
        goodsid = json.optString("goodsid");
        goodsname = json.optString("goodsname");
        oldpricDec = json.optString("oldpric1");
        nowpriceDec = json.optString("nowprice1");
        // The float prices come from "oldprice" and "nowprice", not from the "oldpric1" and
        // "nowprice1" text read just above.
        oldprice = NumberUtils.parseFloatSafe(json.optString("oldprice"));
        nowprice = NumberUtils.parseFloatSafe(json.optString("nowprice"));
        pre_picture = json.optString("pre_picture");
        cuxiao = json.optString("cuxiao");
        catid = json.optString("catid");
        kucun = json.optInt("kucun");
        // "mode" is an array of objects, each one specification with its fname, name and price.
        // getMode() returns this same instance.
        mode = new ArrayList<ShopGoodsBean.GoodsModeBean>();
        JSONArray modes = json.optJSONArray("mode");
        if (modes != null)
        {
            for (int i = 0; i < modes.length(); i++)
            {
                JSONObject m = modes.optJSONObject(i);
                // Non-object entries are skipped. Each spec gets this bean as its parent and a
                // price parsed the same way as the product prices.
                if (m != null)
                {
                    mode.add(new GoodsModeBean(this, m.optString("fname"), m.optString("name"),
                            NumberUtils.parseFloatSafe(m.optString("price"))));
                }
            }
        }
    }

    public int getBuyNum()
    {
        return buyNum;
    }

    public String getCatid()
    {
        return catid;
    }

    public String getCuxiao()
    {
        return cuxiao;
    }

    public String getGoodsid()
    {
        return goodsid;
    }

    public String getGoodsname()
    {
        return goodsname;
    }

    public int getKucun()
    {
        return kucun;
    }

    /**
     * The live list, so specs added or removed through it change this product.
     */
    public List<GoodsModeBean> getMode()
    {
        return mode;
    }

    public float getNowprice()
    {
        return nowprice;
    }

    public String getNowpriceDec()
    {
        return nowpriceDec;
    }

    public String getOldpricDec()
    {
        return oldpricDec;
    }

    public float getOldprice()
    {
        return oldprice;
    }

    public String getPre_picture()
    {
        return pre_picture;
    }

    public int getSectionPosition()
    {
        return sectionPosition;
    }

    public void setBuyNum(int buyNum)
    {
        this.buyNum = buyNum;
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

    public void setNowprice(float nowprice)
    {
        this.nowprice = nowprice;
    }

    public void setNowpriceDec(String nowpriceDec)
    {
        this.nowpriceDec = nowpriceDec;
    }

    public void setOldpricDec(String oldpricDec)
    {
        this.oldpricDec = oldpricDec;
    }

    public void setOldprice(float oldprice)
    {
        this.oldprice = oldprice;
    }

    public void setPre_picture(String pre_picture)
    {
        this.pre_picture = pre_picture;
    }

    public void setSectionPosition(int sectionPosition)
    {
        this.sectionPosition = sectionPosition;
    }

    /**
     * Inner (non-static) class, so every instance also holds an implicit reference to its
     * enclosing ShopGoodsBean besides goodsBean. Serializing a spec therefore serializes the whole
     * product with it.
     */
    public class GoodsModeBean implements Serializable
    {
        private final String fname;
        private final String name;
        private final float price;
        private int buyNum;// 购买数
        private final ShopGoodsBean goodsBean;// 商品指针

        /**
         * The ShopGoodsBean constructor passes its own instance as goodsBean. If built elsewhere
         * through outer.new GoodsModeBean(...), goodsBean and the enclosing instance may differ.
         */
        public GoodsModeBean(ShopGoodsBean goodsBean, String fname, String name, float price)
        {
            this.fname = fname;
            this.name = name;
            this.price = price;
            this.goodsBean = goodsBean;
        }

        public int getBuyNum()
        {
            return buyNum;
        }

        public String getFname()
        {
            return fname;
        }

        public ShopGoodsBean getGoodsBean()
        {
            return goodsBean;
        }

        public String getName()
        {
            return name;
        }

        public float getPrice()
        {
            return price;
        }

        /**
         * Changes only this spec's count; the parent's buyNum is untouched.
         */
        public void setBuyNum(int buyNum)
        {
            this.buyNum = buyNum;
        }
    }
}
