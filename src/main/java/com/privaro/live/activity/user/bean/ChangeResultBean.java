/*
 * Holds the outcome of an exchange, read from the top-level "msg", "xdb" and "jifen" keys of the
 * reply. optString turns any missing key into an empty string, so no field is null after
 * construction.
 */
package com.privaro.live.activity.user.bean;

import org.json.JSONObject;

/**
 * 兑换结果数据
 */
public class ChangeResultBean {
    private String msg;
    private String xdb;
    private String jifen;


    public ChangeResultBean(JSONObject object) {
        this.msg = object.optString("msg");
        this.xdb = object.optString("xdb");
        this.jifen = object.optString("jifen");
    }

    public String getJifen() {
        return jifen;
    }

    public String getMsg() {
        return msg;
    }

    public String getXdb() {
        return xdb;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setXdb(String xdb) {
        this.xdb = xdb;
    }
}
