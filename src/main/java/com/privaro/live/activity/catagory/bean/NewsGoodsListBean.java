/*
 * Parses a goods page: a page number, a list of goods items and a list of category entries. Each
 * list is created before its array is read, so both are non-null even when the key is absent. The
 * two loops run independently, so a missing "goods" array does not stop "classify" from being
 * read.
 */
package com.privaro.live.activity.catagory.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsGoodsListBean {

    private int pagenum;
    private List<NewsGoodsBean> goods;
    /**
     * Uses the ShopCateBean type from the promotion package; the fully qualified name keeps it
     * apart from this package's own ShopCateBean.
     */
    private List<com.privaro.live.activity.promotion.bean.ShopCateBean> classify;

    public NewsGoodsListBean(JSONObject json) {
        // optInt gives 0 when "pagenum" is missing or cannot be read as a number.
        this.pagenum = json.optInt("pagenum");
        this.goods = new ArrayList<>();
        JSONArray data = json.optJSONArray("goods");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                // Elements that are not objects are skipped, so the list can be shorter than the
                // array.
                JSONObject jsonObject = data.optJSONObject(i);
                if (jsonObject != null) {
                    this.goods.add(new NewsGoodsBean(jsonObject));
                }
            }
        }
        this.classify = new ArrayList<>();
        JSONArray head_data = json.optJSONArray("classify");
        if (head_data != null) {
            for (int i = 0; i < head_data.length(); i++) {
                JSONObject jsonObject = head_data.optJSONObject(i);
                if (jsonObject != null) {
                    this.classify.add(new com.privaro.live.activity.promotion.bean.ShopCateBean(jsonObject));
                }
            }
        }
    }

    public List<com.privaro.live.activity.promotion.bean.ShopCateBean> getClassify() {
        return classify;
    }

    public List<NewsGoodsBean> getGoods() {
        // Returns the internal list itself, so changes made by a caller show up in this bean.
        return goods;
    }

    public int getPagenum() {
        return pagenum;
    }

    /**
     * Inner, non-static class: each instance needs an enclosing NewsGoodsListBean, which the outer
     * constructor supplies implicitly. Code elsewhere must write outer.new NewsGoodsBean(json).
     */
    public class NewsGoodsBean {

        private String goodsid;
        private String goodsname;
        private String oldpric;
        private String nowprice;
        private String pre_picture;
        private int cuxiao;
        private String cuxiaoid;

        public NewsGoodsBean(JSONObject json) {
            this.goodsid = json.optString("goodsid");
            this.goodsname = json.optString("goodsname");
            // Both prices stay strings, so arithmetic or comparison needs parsing; a missing key
            // gives an empty string.
            this.oldpric = json.optString("oldpric");
            this.nowprice = json.optString("nowprice");
            this.pre_picture = json.optString("pre_picture");
            // Defaults to 0 when the key is absent or not numeric.
            this.cuxiao = json.optInt("cuxiao");
            this.cuxiaoid = json.optString("cuxiaoid");
        }

        public int getCuxiao() {
            return cuxiao;
        }

        public String getCuxiaoid() {
            return cuxiaoid;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public String getNowprice() {
            return nowprice;
        }

        public String getOldpric() {
            return oldpric;
        }

        public String getPre_picture() {
            return pre_picture;
        }

    }
}
