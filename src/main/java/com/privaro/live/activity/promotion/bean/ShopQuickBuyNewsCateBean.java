/*
 * Extends InfoBean with two lists, one of ShopQuickBuyCateBean and one of ShopQuickBuyAdvBean,
 * exposed through getters and setters. Nothing in this class assigns them, so both are null until
 * set.
 */
package com.privaro.live.activity.promotion.bean;

import java.util.List;

import base.InfoBean;

public class ShopQuickBuyNewsCateBean extends InfoBean {
	private List<ShopQuickBuyCateBean> catlist;
	private List<ShopQuickBuyAdvBean> guangg;

	public List<ShopQuickBuyCateBean> getCatlist() {
		return catlist;
	}

	public void setCatlist(List<ShopQuickBuyCateBean> catlist) {
		this.catlist = catlist;
	}

	public List<ShopQuickBuyAdvBean> getGuangg() {
		return guangg;
	}

	public void setGuangg(List<ShopQuickBuyAdvBean> guangg) {
		this.guangg = guangg;
	}
}
