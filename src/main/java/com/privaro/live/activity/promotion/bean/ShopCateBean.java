/*
 * Category of shop goods: an id, a name and the goods it contains, parsed from a JSON object whose
 * "list" array holds one object per ShopGoodsBean.
 */
package com.privaro.live.activity.promotion.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCateBean {
    private String id,catname;
    private List<ShopGoodsBean> list;

    /**
     * Leaves list null; only the JSON constructor creates it.
     */
    public ShopCateBean() {

    }

    public String getCatname() {
        return catname;
    }

    public String getId() {
        return id;
    }

    public List<ShopGoodsBean> getList() {
        return list;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ShopCateBean(JSONObject jsonObject){
        id=jsonObject.optString("id");
        catname=jsonObject.optString("catname");
        // list is always created here, stays empty when the array is missing, and skips elements
        // that are not JSON objects.
        list=new ArrayList<>();
        JSONArray jsonArray=jsonObject.optJSONArray("list");
        if (jsonArray!=null){
            for (int i = 0, l = jsonArray.length(); i < l; i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                if (jsonObject1!=null){
                    list.add(new ShopGoodsBean(jsonObject1));
                }
            }
        }

    }
}
