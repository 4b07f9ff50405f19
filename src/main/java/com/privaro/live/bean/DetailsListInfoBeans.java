/*
 * Parses one page of detail results from a JSON object: page number, row count, a voice string,
 * optional share data and a list of DetailsListInfoBean built from the "info" array. The list is
 * always created, so callers get an empty list instead of null when "info" is missing or holds no
 * objects.
 */
package com.privaro.live.bean;

import com.privaro.live.activity.catagory.bean.ShareBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsListInfoBeans {
    public DetailsListInfoBeans() {
    }

    private int pagenum;
    private String rownum;
    private String voice;

    public String getVoice() {
        return voice;
    }

    private ShareBean shareBean;
    private ArrayList<DetailsListInfoBean> detailsInfos;

    public ArrayList<DetailsListInfoBean> getDetailsInfos() {
        return detailsInfos;
    }

    public int getPagenum() {
        return pagenum;
    }

    public String getRownum() {
        return rownum;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setDetailsInfos(ArrayList<DetailsListInfoBean> detailsInfos) {
        this.detailsInfos = detailsInfos;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public DetailsListInfoBeans(JSONObject object) {
        pagenum = object.optInt("pagenum");
        rownum = object.optString("rownum");
        voice = object.optString("voice");
        // shareBean stays null when there is no "fenxiang" object.
        JSONObject ob = object.optJSONObject("fenxiang");
        if (ob != null) {
            shareBean = new ShareBean(ob);
        }

        // Created before the array check so getDetailsInfos never returns null after this
        // constructor.
        detailsInfos = new ArrayList<>();

        JSONArray infoObj = object.optJSONArray("info");
        if (infoObj!=null){
            int len = infoObj.length();
            for (int i = 0; i < len; i++) {
                // Elements that are not JSON objects give null here and are skipped, so the list
                // can be shorter than the array.
                JSONObject obj = infoObj.optJSONObject(i);
                if (obj!=null)
                    detailsInfos.add(new DetailsListInfoBean(obj));
            }
        }

    }
}
