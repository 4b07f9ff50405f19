package com.privaro.live.activity.publish.bean;

import com.privaro.live.bean.PayConfigBean;

import org.json.JSONObject;

import base.InfoBean;

public class PublishInfoBean extends InfoBean {
    private int status;
    private String msg;
    private String id;
    private String cityid;
    private String alert_share;
    private PublishTopBean info_money;
    private PayConfigBean payConfig;

    /**
     * The opt getters turn missing keys into 0 or "". A missing "info_money" is read as an empty
     * object, because PublishTopBean reads from the object it is given.
     */
    public PublishInfoBean(JSONObject obj){
        status=obj.optInt("status");
        id=obj.optString("id");
        cityid=obj.optString("cityid");
        alert_share=obj.optString("alert_share");
        msg=obj.optString("msg");
        // The pay config is read from the top-level object itself, not from a nested key.
        payConfig=new PayConfigBean(obj);

        JSONObject money=obj.optJSONObject("info_money");
        info_money=new PublishTopBean(money!=null?money:new JSONObject());
    }

    public String getAlert_share() {
        return alert_share;
    }

    public String getId() {
        return id;
    }

    public PublishTopBean getInfo_money() {
        return info_money;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public PayConfigBean getZf() {
        return payConfig;
    }
}
