/*
 * City and area record whose getters substitute fixed fallbacks when a field is null, so partly
 * filled instances still give usable city values.
 */
package com.privaro.live.bean;

public class CityInfoBean {

    public CityInfoBean() {
    }

    private String cityid;
    private String areaid;

    /**
     * Sets only the area-side fields; cityname, firstletter and cityidlong stay null, so their
     * getters return their fallbacks.
     */
    public CityInfoBean(String cityid, String areaid, String areaname) {
        this.cityid = cityid;
        this.areaid = areaid;
        this.areaname = areaname;
    }

    private String areaname;
    private String cityname;
    private String firstletter;
    private String cityidlong;

    public String getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    /**
     * Only null triggers the fallback; an empty string set through setCityid is returned as is.
     */
    public String getCityid() {
        if (cityid == null) {
            return "1";
        }
        return cityid;
    }

    /**
     * Falls back to a fixed id string when unset, for example after the three-argument
     * constructor.
     */
    public String getCityidlong() {
        if (cityidlong == null) {
            return "140100";
        }
        return cityidlong;
    }

    /**
     * Returns an empty string instead of null so callers can use the name directly.
     */
    public String getCityname() {
        if (cityname == null) {
            return "";
        }
        return cityname;
    }

    /**
     * A null letter becomes "#", which keeps entries without a letter together under one symbol.
     */
    public String getFirstletter() {
        if (firstletter == null) {
            return "#";
        }
        return firstletter;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setCityidlong(String cityidlong) {
        this.cityidlong = cityidlong;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setFirstletter(String firstletter) {
        this.firstletter = firstletter;
    }

    /**
     * Leaves areaid and areaname null, and their getters have no fallback, so they return null.
     */
    public CityInfoBean(String cityid, String cityname, String firstletter, String cityidlong) {
        this.cityid = cityid;
        this.cityname = cityname;
        this.firstletter = firstletter;
        this.cityidlong = cityidlong;
    }
}
