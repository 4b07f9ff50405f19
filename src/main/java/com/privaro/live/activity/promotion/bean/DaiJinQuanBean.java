/*
 * Builds a coupon page from one JSON response: paging counts kept as strings, optional share data,
 * and the coupon and menu lists, with each element wrapped in its own bean.
 */
package com.privaro.live.activity.promotion.bean;

import com.privaro.live.activity.catagory.bean.HomeLikedBean;
import com.privaro.live.activity.catagory.bean.ShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DaiJinQuanBean {

    /**
     * Read with optString, so a missing key becomes an empty string rather than null.
     */
    private String rownum, pagenum;
    private ShareBean  shareBean;
    private List<DaiJinQuanCoupon> coupon;
    /**
     * menu is final with no setter, while coupon can be swapped through setCoupon.
     */
    private final List<HomeLikedBean> menu;
    public DaiJinQuanBean(JSONObject jsonObject){
        rownum=jsonObject.optString("rownum");
        pagenum=jsonObject.optString("pagenum");

        JSONObject jsonObject1 = jsonObject.optJSONObject("fenxiang");
        // shareBean stays null when the response has no "fenxiang" object, so callers of
        // getShareBean must handle null.
        if (jsonObject1!=null){
            shareBean=new ShareBean(jsonObject1);
        }

        // Both lists are always created, stay empty when their key is missing, and skip any array
        // element that is not a JSON object.
        coupon=new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("coupon");
        if (jsonArray!=null){
            for (int i = 0, l = jsonArray.length(); i < l; i++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                if (jsonObject2!=null){
                    coupon.add(new DaiJinQuanCoupon(jsonObject2));
                }
            }
        }

        menu=new ArrayList<>();
        JSONArray jsonArray1 = jsonObject.optJSONArray("menu");
        if (jsonArray1!=null){
            for (int i = 0, l = jsonArray1.length(); i < l; i++) {
                JSONObject jsonObject2 = jsonArray1.optJSONObject(i);
                if (jsonObject2!=null){
                    menu.add(new HomeLikedBean(jsonObject2));
                }
            }
        }

    }

    public List<DaiJinQuanCoupon> getCoupon() {
        return coupon;
    }

    public List<HomeLikedBean> getMenu() {
        return menu;
    }

    public String getPagenum() {
        return pagenum;
    }

    public String getRownum() {
        return rownum;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setCoupon(List<DaiJinQuanCoupon> coupon) {
        this.coupon = coupon;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }
}
