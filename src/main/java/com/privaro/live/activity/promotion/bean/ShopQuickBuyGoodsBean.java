/*
 * Holds one goods entry's logo, id, name, prices and related fields, all as strings.
 */
package com.privaro.live.activity.promotion.bean;

public class ShopQuickBuyGoodsBean {
	public String logo;
	public String goodsid;
	public String goodsname;
	public String cuxiao;
	public String oldprice;
	public String nowprice;
	public String ol_pay;
	public String userid;
}
