/*
 * Parses a JSON object into a status, a title and a list of option entries, each entry read by the
 * inner PublishTopTimeBean. Missing keys come out as 0 or empty strings from the opt getters, and
 * the list is never null: it stays empty unless status is 1.
 */
package com.privaro.live.activity.publish.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import base.InfoBean;

public class PublishTopBean extends InfoBean {
    private int status;
    private String title;
    private List<PublishTopTimeBean> list;

    public PublishTopBean(JSONObject obj){
        status=obj.optInt("status");
        title=obj.optString("title");
        list=new ArrayList<>();
        // Entries are read only when status is 1; any other status leaves the list empty even if
        // the JSON holds one.
        if (status==1){
            JSONArray array=obj.optJSONArray("list");
            if (array!=null){
                for (int i=0;i<array.length();i++){
                    JSONObject o=array.optJSONObject(i);
                    // Array elements that are not objects are skipped, so the list can be shorter
                    // than the array.
                    if (o!=null){
                        list.add(new PublishTopTimeBean(o));
                    }
                }
            }
        }
    }

    public List<PublishTopTimeBean> getList() {
        return list;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public class PublishTopTimeBean{
        private String day;//置顶天数
        private String money;//所需金额
        private String text;//说明
        private String min_m;
        private String max_m;
        private float share_m;

        public PublishTopTimeBean(JSONObject obj){
            day=obj.optString("day");
            money=obj.optString("money");
            text=obj.optString("text");
            min_m=obj.optString("min_m");
            max_m=obj.optString("max_m");
            // This key is read with a capital S, unlike the other keys.
            String sharem=obj.optString("Share_m");
            // A missing or empty value becomes 0; text that is not a number makes Float.valueOf
            // throw NumberFormatException.
            share_m=Float.valueOf(TextUtils.isEmpty(sharem)?"0":sharem);
        }

        public String getDay() {
            return day;
        }

        public String getMax_m() {
            return max_m;
        }

        public String getMin_m() {
            return min_m;
        }

        public String getMoney() {
            return money;
        }

        public float getShare_m() {
            return share_m;
        }

        public String getText() {
            return text;
        }
    }
}
