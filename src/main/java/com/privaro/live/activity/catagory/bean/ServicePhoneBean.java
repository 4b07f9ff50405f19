/*
 * Reads customer-service data from a nested JSON object: "delivery" at the top level, a number and
 * message under "kefu" then "home", and a title and a list of numbers under "kefu" then "release".
 * Only delivery and allmob are sure to be non-null; values under "kefu" stay null when their
 * parent object is missing.
 */
package com.privaro.live.activity.catagory.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import base.InfoBean;

/**
 * 客服信息
 */
@SuppressWarnings("ALL")
public class ServicePhoneBean extends InfoBean {
    private String delivery;
    private String mob;
    private String releaseMobTitle;
    private List<String> allmob;
    private String msg;

    public ServicePhoneBean(JSONObject json) {
        this.delivery = json.optString("delivery");
        // Created before the nested lookups, so getAllmob returns an empty list rather than null
        // when "kefu" or "release" is absent.
        this.allmob = new ArrayList<>();
        JSONObject data_json = json.optJSONObject("kefu");
        if (data_json != null) {
            JSONObject homeJson = data_json.optJSONObject("home");
            // If "home" is missing, mob and msg stay null, not empty strings, unlike delivery.
            if (homeJson != null) {
                this.mob = homeJson.optString("mob");
                this.msg = homeJson.optString("msg");
            }
            JSONObject releaseJson = data_json.optJSONObject("release");
            if (releaseJson != null) {
                this.releaseMobTitle = releaseJson.optString("title");
                JSONArray allMobile_jsonArray = releaseJson.optJSONArray("allmob");
                if (allMobile_jsonArray != null) {
                    for (int i = 0; i < allMobile_jsonArray.length(); i++) {
                        // Each element is converted to its string form; for example, a numeric
                        // entry 123 is added as "123".
                        this.allmob.add(allMobile_jsonArray.optString(i));
                    }
                }
            }
        }

    }

    public List<String> getAllmob() {
        return allmob;
    }

    public String getDelivery() {
        return delivery;
    }

    public String getMob() {
        return mob;
    }

    /**
     * Overrides the superclass getMsg, so calls made through the InfoBean type return the "home"
     * message parsed here.
     */
    @Override
    public String getMsg() {
        return msg;
    }

    public String getReleaseMobTitle() {
        return releaseMobTitle;
    }
}
