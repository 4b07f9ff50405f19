/*
 * Extends InfoBean with a list of goods entries and a page count.
 */
package com.privaro.live.activity.promotion.bean;

import java.util.List;

import base.InfoBean;

public class ShopQuickBuyGoodsListBean extends InfoBean {
	public List<ShopQuickBuyGoodsBean> gdlist;
	public int pagenum;
}
