package com.privaro.live.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One shopping-cart row of a user in the "Product" table: the product, its shop, price, count
 * and line total (allTotle = price * num).
 */
@Table(name = "Product")
public class ProductBean {

    /**
     * autoGen is set, so xUtils assigns this id on insert.
     */
    @Column(autoGen = true, name = "_id", isId = true, property = "NOT NULL")
    private int _id;
    @Column(name = "userid")
    private String userid;
    @Column(name = "shopid")
    private String shopid;
    @Column(name = "productid")
    private String productid;
    @Column(name = "name")
    private String name;
    @Column(name = "price")
    private float price;
    @Column(name = "num")
    private int num;
    @Column(name = "allTotle")
    private float allTotle;
    @Column(name = "mark")
    private String mark;
    @Column(name = "img")
    private String img;
    @Column(name = "citylongid")
    private String citylongid;
    @Column(name = "yunfei")
    private float yunfei;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getShopid() {
        return shopid;
    }

    public String getProductid() {
        return productid;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public float getAllTotle() {
        return allTotle;
    }

    /**
     * The shop's freight (运费) for this row.
     */
    public float getYunfei() {
        return yunfei;
    }

    public String getCityId() {
        return citylongid;
    }

    public String getMark() {
        return mark;
    }

    public String getImg() {
        return img;
    }
}
