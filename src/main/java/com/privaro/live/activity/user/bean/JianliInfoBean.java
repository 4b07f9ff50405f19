/*
 * Holds one resume, with the personal fields taken from the top level of a JSON object and the
 * four job-expectation fields taken from a nested "workfor" object. Because the class is
 * Serializable, a built instance can be passed as an Intent extra.
 */
package com.privaro.live.activity.user.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 简历信息Bean
 */
public class JianliInfoBean implements Serializable {
    /**
     * The constructor overwrites every top-level field with optString, so these initial empty
     * strings matter only for a JSON-less copy. They never show through after parsing.
     */
    private String dateline = ""; // "时间戳",
    private String id = ""; // "id",
    private String uid = ""; //  "用户id",
    private String uname = ""; //  "真实姓名",
    private String usex = ""; //  "性别",
    private String uage = ""; //  "年龄",
    private String address = ""; //  "现居住地",
    private String mobile = ""; //  "手机号",
    private String email = ""; //  "邮箱",
    private String worksta = ""; //  "起始时间",
    private String workmed = ""; //  "结束时间",
    private String memo = ""; //  "描述",
    private String hit = ""; //  "点击次数",

    /**
     * These four fields keep their empty-string defaults when the reply has no "workfor" object.
     */
    private String zhiwei = ""; //  "期望职位",
    private String xinzi = ""; //  "期望薪资",
    private String diqu = ""; //  "期望地区",
    private String xueli = ""; //  "期望学历",


    public JianliInfoBean(JSONObject object) {
        // optString returns an empty string for a missing key and the text form of numbers, so a
        // numeric age of 30 becomes "30".
        this.dateline = object.optString("dateline");
        this.id = object.optString("id");
        this.uid = object.optString("uid");
        this.uname = object.optString("uname");
        this.usex = object.optString("usex");
        this.uage = object.optString("uage");
        this.address = object.optString("address");
        this.mobile = object.optString("mobile");
        this.email = object.optString("email");
        this.worksta = object.optString("worksta");
        this.workmed = object.optString("workmed");
        this.memo = object.optString("memo");
        this.hit = object.optString("hit");

        // Expectations are read only when "workfor" is a JSON object.
        JSONObject workforObj = object.optJSONObject("workfor");
        if (workforObj != null) {
            this.zhiwei = workforObj.optString("zhiwei");
            this.xinzi = workforObj.optString("xinzi");
            this.diqu = workforObj.optString("diqu");
            this.xueli = workforObj.optString("xueli");
        }
    }

    public String getAddress() {
        return address;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDiqu() {
        return diqu;
    }

    public String getEmail() {
        return email;
    }

    public String getHit() {
        return hit;
    }

    public String getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUage() {
        return uage;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getUsex() {
        return usex;
    }

    public String getWorkmed() {
        return workmed;
    }

    public String getWorksta() {
        return worksta;
    }

    public String getXinzi() {
        return xinzi;
    }

    public String getXueli() {
        return xueli;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    /**
     * No setters are provided for dateline or the four expectation fields, so those keep their
     * parsed values.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUage(String uage) {
        this.uage = uage;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUsex(String usex) {
        this.usex = usex;
    }

    public void setWorkmed(String workmed) {
        this.workmed = workmed;
    }

    public void setWorksta(String worksta) {
        this.worksta = worksta;
    }
}
