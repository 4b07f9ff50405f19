/*
 * Builds one ShopCateBean per JSON object in the array, in array order; entries that are not
 * objects are skipped.
 */
package com.privaro.live.activity.promotion.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop's goods, grouped by category. A null array gives no groups.
 */
public class ShopGoodsListBean {
    private final List<ShopCateBean> goods = new ArrayList<>();

    public ShopGoodsListBean(JSONArray array) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    goods.add(new ShopCateBean(item));
                }
            }
        }
    }

    /**
     * Hands out the held list itself, so changes by a caller show in this bean.
     */
    public List<ShopCateBean> getGoods() {
        return goods;
    }
}
