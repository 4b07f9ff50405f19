package com.privaro.live.activity.promotion.bean;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * One specification of a goods item: the names of its options, in the order given.
 */
public class GoodsDetailModeBean {
    private final List<String> names = new ArrayList<>();

    public GoodsDetailModeBean(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            names.add(array.optString(i));
        }
    }

    public List<String> getNames() {
        return names;
    }
}
