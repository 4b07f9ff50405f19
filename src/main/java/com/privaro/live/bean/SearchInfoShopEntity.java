/*
 * List item that pairs an item type code with an arbitrary payload object for typed list
 * rendering.
 */
package com.privaro.live.bean;

import app.list.ItemTyped;

public class SearchInfoShopEntity implements ItemTyped{

    /**
     * Type codes 1, 2 and 3 written in hex.
     */
    public static final int ITEM_INFO = 0X001;
    public static final int ITEM_SHOP = 0X002;
    public static final int ITEM_HUNQING = 0X003;

    private Object object;

    private  int mItemType;

    @Override
    public int getItemType() {
        return mItemType;
    }

    public SearchInfoShopEntity(int mItemType, Object object) {
        this.mItemType = mItemType;
        this.object = object;
    }

    /**
     * The payload is not checked against mItemType here, so callers must cast it according to
     * getItemType.
     */
    public Object getObject() {
        return object;
    }
}
