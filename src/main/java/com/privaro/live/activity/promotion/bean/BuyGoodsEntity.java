/*
 * Serializable pair of a goods id and a purchase count, both set only in the constructor and read
 * through getters.
 */
package com.privaro.live.activity.promotion.bean;

import java.io.Serializable;

public class BuyGoodsEntity implements Serializable {

    private String goodsId;
    private int buyNum;

    public BuyGoodsEntity(String goodsId, int buyNum) {
        this.goodsId = goodsId;
        this.buyNum = buyNum;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getGoodsId() {
        return goodsId;
    }
}
