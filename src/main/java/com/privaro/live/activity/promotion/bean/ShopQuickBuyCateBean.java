/*
 * Holds a category's logo, id and name, plus a list of nested entries with the same three fields.
 */
package com.privaro.live.activity.promotion.bean;

import java.util.List;

public class ShopQuickBuyCateBean {
	public String urllogo;
	public String catid;
	public String catname;
	public List<QuickBuyCateSubBean> smaill;

	public static class QuickBuyCateSubBean {
		public String urllogo;
		public String catid;
		public String catname;
	}
}
