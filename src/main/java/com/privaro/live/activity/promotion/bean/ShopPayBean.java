/*
 * Reads one JSON response into a mostly immutable set of pay and share fields, plus a
 * PayConfigBean built from the same top-level object. Scalar fields use optInt and optString, so a
 * missing key gives 0 or an empty string rather than an exception. Only jifen and shareBean depend
 * on nested objects, and they are left unset when those objects are absent.
 */
package com.privaro.live.activity.promotion.bean;

import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.bean.PayConfigBean;

import org.json.JSONObject;

public class ShopPayBean {
    private final int status;
    private final String message;
    private final PayConfigBean payConfigBean;
    private final int cpurlid;
    private final int redid;
    private final String validation;
    private final String share_money;
    private final String cptitle;
    private final String show_msg;
    private final String code;
    private int jifen;
    private ShareBean shareBean;

    public ShopPayBean(JSONObject jsonObject) {
        this.status = jsonObject.optInt("status");
        this.message = jsonObject.optString("message");
        // jifen is read from the nested "info" object; without that object the field keeps its
        // default of 0.
        JSONObject jsonInfo = jsonObject.optJSONObject("info");
        if (jsonInfo != null)
            this.jifen = jsonInfo.optInt("jifen");

        // shareBean stays null when "fenxiang" is missing, so callers must check getShareBean for
        // null.
        JSONObject fenxiang = jsonObject.optJSONObject("fenxiang");
        if (fenxiang != null)
            this.shareBean = new ShareBean(fenxiang);

        // PayConfigBean is given the whole response object, not a nested one.
        this.payConfigBean = new PayConfigBean(jsonObject);
        this.cpurlid = jsonObject.optInt("cpurlid");
        this.cptitle = jsonObject.optString("cptitle");
        this.validation = jsonObject.optString("validation");
        this.share_money = jsonObject.optString("share_money");

        this.redid = jsonObject.optInt("redid");
        this.show_msg = jsonObject.optString("show_msg");
        this.code = jsonObject.optString("code");
    }

    public String getCode() {
        return code;
    }

    public String getCptitle() {
        return cptitle;
    }

    public int getCpurlid() {
        return cpurlid;
    }

    public int getJifen() {
        return jifen;
    }

    public String getMessage() {
        return message;
    }

    public PayConfigBean getPayConfigBean() {
        return payConfigBean;
    }

    public int getRedid() {
        return redid;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public String getShare_money() {
        return share_money;
    }

    public String getShow_msg() {
        return show_msg;
    }

    public int getStatus() {
        return status;
    }

    public String getValidation() {
        return validation;
    }
}
