/*
 * Wraps either a section header or one ShopGoodsBean, so a flat list can show goods grouped under
 * headings. sectionPosition records which group a row belongs to.
 */
package com.privaro.live.activity.promotion.bean;

import app.list.BaseListItem;

/**
 * 门店商品分组包装类
 */
public class ShopGoodsSectionBean extends BaseListItem
{
    private boolean isHeader;
    public String headStr;
    private int sectionPosition;
    public ShopGoodsBean shopGoodsBean;

    public int getSectionPosition()
    {
        return sectionPosition;
    }

    @Override
    public boolean isHeader()
    {
        return isHeader;
    }

    public void setSectionPosition(int sectionPosition)
    {
        this.sectionPosition = sectionPosition;
    }

    /**
     * Header row: shopGoodsBean stays null.
     */
    public ShopGoodsSectionBean(boolean isHeader, String header, int position)
    {
        this.sectionPosition = position;
        this.isHeader = isHeader;
        this.headStr = header;
    }

    /**
     * Goods row: isHeader stays false and headStr stays null.
     */
    public ShopGoodsSectionBean(ShopGoodsBean rankingBean, int position)
    {
        this.sectionPosition = position;
        this.shopGoodsBean = rankingBean;
    }
}
