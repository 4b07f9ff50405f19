/*
 * Describes one row of a typed list: a name, an int itemRsc and a type. ITEM_NORMAL and
 * ITEM_SECTION are the two type values this class defines.
 */
package com.privaro.live.activity.user.bean;

import app.list.ItemTyped;

public class UserCenterEntity implements ItemTyped {

    public static final int ITEM_NORMAL = 0;
    public static final int ITEM_SECTION = 1;

    private String itemName;
    private int itemRsc;
    private int type;

    public UserCenterEntity(String itemName, int itemRsc, int type) {
        this.itemName = itemName;
        this.itemRsc = itemRsc;
        this.type = type;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemRsc() {
        return itemRsc;
    }

    @Override
    public int getItemType() {
        // Returns the type exactly as it was passed in. The constructor does not check it against
        // the two constants.
        return type;
    }

}
