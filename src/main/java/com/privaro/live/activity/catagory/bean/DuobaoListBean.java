/*
 * Parses a page of entries: two counters read through resultNum, a list of DuobaoBean built from
 * the "list" array, and an optional ShareBean from "fenxiang". The list is never null, and
 * shareBean is null when "fenxiang" is absent.
 */
package com.privaro.live.activity.catagory.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DuobaoListBean {

    private int rownum;
    private int pagenum;
    private ShareBean shareBean;
    private List<DuobaoBean> list;
    public DuobaoListBean(JSONObject object){
        this.rownum = resultNum(object.optString("rownum"));
        this.pagenum = resultNum(object.optString("pagenum"));
        this.list = new ArrayList<>();
        JSONArray array = object.optJSONArray("list");

        if(array!=null){

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);

                // Elements that are not objects are skipped, so the list can be shorter than the
                // array.
                if(item!=null){
                    list.add(new DuobaoBean(item));
                }
            }

        }

        JSONObject shareJson = object.optJSONObject("fenxiang");
        if(shareJson!=null){
            shareBean = new ShareBean(shareJson);
        }
    }

    /**
     * "" gives 0 and "15" gives 15. Any other non-numeric text, such as "abc", makes
     * Integer.valueOf throw NumberFormatException out of the constructor.
     */
    private int resultNum(String num){
        return num.equals("")?0:Integer.valueOf(num);
    }

    public List<DuobaoBean> getList() {
        return list;
    }

    public int getPagenum() {
        return pagenum;
    }

    public int getRownum() {
        return rownum;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }
}
