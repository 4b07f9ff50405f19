/*
 * Row mapping for the xUtils "Collect" table, one row per stored record holding shop id, type,
 * info id and user id.
 */
package com.privaro.live.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Collect")
public class DBShopBean {

    /**
     * autoGen makes the database assign the key on insert, so a new object keeps 0 here until it
     * is saved or read back.
     */
    @Column(autoGen = true,name = "_id",isId = true,property = "NOT NULL")
    private int _id;
    @Column(name = "shopid")
    private String shopId;

    @Column(name = "type")
    private int type;

    @Column(name = "infoid")
    private String infoId;

    @Column(name = "userid")
    private String userId;

    public String getInfoId() {
        return infoId;
    }

    public String getShopId() {
        return shopId;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public int get_id() {
        return _id;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
