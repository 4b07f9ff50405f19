/*
 * Combines a status code, the user's resume and the list of job applications from one reply.
 * jianli stays null when the reply has no "jianli" object, so callers must check it, while toudi
 * is always a list.
 */
package com.privaro.live.activity.user.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的简历投递信息Bean
 */
public class JianliAndToudiInfoBean {
    private int status;
    private JianliInfoBean jianli;
    private List<ToudiInfoBean> toudi;



    public JianliAndToudiInfoBean(JSONObject object) {
        // optInt gives 0 when "status" is missing or not numeric.
        this.status = object.optInt("status");

        JSONObject jianliJsonObj = object.optJSONObject("jianli");
        if (jianliJsonObj != null) {
            this.jianli = new JianliInfoBean(jianliJsonObj);
        }

        this.toudi = new ArrayList<>();
        JSONArray jsonArray = object.optJSONArray("toudi");
        if (jsonArray != null) {
            // Non-object elements of "toudi" are skipped, so the list can be shorter than the
            // array.
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                if (jsonObj != null) {
                    toudi.add(new ToudiInfoBean(jsonObj));
                }
            }
        }
    }

    public JianliInfoBean getJianli() {
        return jianli;
    }

    public int getStatus() {
        return status;
    }

    public List<ToudiInfoBean> getToudi() {
        return toudi;
    }
}
