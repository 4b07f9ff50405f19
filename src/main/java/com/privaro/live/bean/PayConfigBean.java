/*
 * Payment configuration holding trade number, amount, subject, message and an is_zf flag. It can
 * be filled from a flat JSON object through setPayJson, or from a wrapper whose "zf" object
 * carries is_zf and a nested "pay_config" object.
 */
package com.privaro.live.bean;

import org.json.JSONObject;

public class PayConfigBean {
    public PayConfigBean() {
    }

    private String out_trade_no;
    private int total_fee;
    private String subject;
    private String msg;
    private int is_zf;

    public int getIs_zf() {
        return is_zf;
    }

    public String getMsg() {
        return msg;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public int getTotal_fee() {
        return total_fee;
    }

    /**
     * Ignores a null argument and leaves fields unchanged; returns this so a new instance can be
     * built and filled in one expression.
     */
    public PayConfigBean setPayJson(JSONObject object) {
        if (object != null) {
            out_trade_no = object.optString("out_trade_no");
            total_fee = object.optInt("total_fee");
            subject = object.optString("subject");
            msg = object.optString("msg");
        }
        return this;
    }

    /**
     * The argument must be non-null; if "zf" is missing, every field stays at its default.
     */
    public PayConfigBean(JSONObject object) {
        JSONObject obj = object.optJSONObject("zf");
        if (obj != null) {
            is_zf = obj.optInt("is_zf");
            // If "pay_config" is missing, setPayJson receives null and the trade fields remain
            // unset while is_zf is still read.
            setPayJson(obj.optJSONObject("pay_config"));
        }

    }
}
