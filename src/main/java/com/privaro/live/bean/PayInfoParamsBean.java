/*
 * Payment parameters parsed once from a JSON response and then read only through getters; there
 * are no setters.
 */
package com.privaro.live.bean;

import org.json.JSONObject;

public class PayInfoParamsBean {
    /**
     * The object must be non-null; a missing status becomes 0 and missing strings become empty
     * strings.
     */
    public PayInfoParamsBean(JSONObject object) {
        status = object.optInt("status");
        msg = object.optString("msg");
        appid = object.optString("appid");
        mch_id = object.optString("mch_id");
        nonce_str = object.optString("nonce_str");
        prepay_id = object.optString("prepay_id");
        // The sign value comes from the key "twosign", not "sign".
        sign = object.optString("twosign");
        timestamp = object.optString("timestamp");
        // The JSON key "package" is stored in the field packages.
        packages = object.optString("package");
    }

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getMsg() {
        return msg;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getPackages() {
        return packages;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getSign() {
        return sign;
    }

    public int getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    private String timestamp;
    private  int status;
    private  String msg;
    private  String appid;
    private  String mch_id;
    private  String nonce_str;
    private  String prepay_id;

    private  String sign;
    private  String packages;

}
