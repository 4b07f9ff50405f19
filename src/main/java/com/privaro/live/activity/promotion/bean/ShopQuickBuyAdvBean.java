/*
 * Holds a logo URL and a display order, both kept as strings.
 */
package com.privaro.live.activity.promotion.bean;

public class ShopQuickBuyAdvBean {
	public String urllogo;
	public String displayorder;
}
