/*
 * Holds one collected item read from a JSON object: the constructor copies the id, icgid, icgtype,
 * dateline and title keys into string fields through the setters, and the getters and setters give
 * plain access afterwards.
 */
package com.privaro.live.activity.collect.bean;

import org.json.JSONObject;

public class CollectBean {
    private  String id;
    private  String icgid;
    private String icgtype;
    private String dateline;
    private String title;

    /**
     * optString turns a missing key into an empty string rather than null, so no field is null
     * after construction; the JSON object itself must not be null.
     */
    public  CollectBean(JSONObject json)
    {
        setId(json.optString("id"));
        setIcgid(json.optString("icgid"));
        setIcgtype(json.optString("icgtype"));
        setDateline(json.optString("dateline"));
        setTitle(json.optString("title"));


    }

    public String getDateline() {
        return dateline;
    }

    public String getIcgid() {
        return icgid;
    }

    public String getIcgtype() {
        return icgtype;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setIcgid(String icgid) {
        this.icgid = icgid;
    }

    public void setIcgtype(String icgtype) {
        this.icgtype = icgtype;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
