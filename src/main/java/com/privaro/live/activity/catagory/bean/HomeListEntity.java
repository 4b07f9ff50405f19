package com.privaro.live.activity.catagory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a home list: the item type (1 info, 2 coupon, 3 wedding info) and the bean it shows.
 */
public class HomeListEntity implements MultiItemEntity {
    private final int itemType;
    private final Object object;

    public HomeListEntity(int itemType, Object object) {
        this.itemType = itemType;
        this.object = object;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Callers cast it according to getItemType.
     */
    public Object getObject() {
        return object;
    }
}
