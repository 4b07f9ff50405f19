/*
 * Tags an arbitrary payload with a view type and an optional section title, so one list can mix
 * rows, grid cells and section headers.
 */
package com.privaro.live.activity.promotion.bean;

import app.list.ItemTyped;

/**
 * 门店首页推荐Bean
 */
public class ShopLeadEntity implements ItemTyped
{
    /**
     * Expected values for type. The constructor does not check that it is one of them.
     */
    public final static int ITEM_LIST = 1;
    public final static int ITEM_GRID = 2;
    public final static int ITEM_SECTION_HEAD = 3;
    private final Object object;
    private final int type;
    private final String sectionTitle;

    public ShopLeadEntity(Object object, String sectionTitle, int type)
    {
        this.object = object;
        this.type = type;
        this.sectionTitle = sectionTitle;
    }

    /**
     * Returns the same value as getType.
     */
    @Override
    public int getItemType()
    {
        return type;
    }

    public Object getObject()
    {
        return object;
    }

    public String getSectionTitle()
    {
        return sectionTitle;
    }

    public int getType()
    {
        return type;
    }
}
