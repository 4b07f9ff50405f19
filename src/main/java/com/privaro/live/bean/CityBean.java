/*
 * Mutable city record of an id, a name and a long-form id, built empty or with all three values at
 * once.
 */
package com.privaro.live.bean;

public class CityBean {
    /**
     * Argument order is id, name, then long id.
     */
    public CityBean(String cityid, String cityname, String cityidlong) {
        this.cityid = cityid;
        this.cityname = cityname;
        this.cityidlong = cityidlong;
    }

    /**
     * All three fields stay null until the setters run.
     */
    public CityBean() {
    }

    private String cityid;
    private String cityname;
    private String cityidlong;

    public String getCityid() {
        return cityid;
    }

    public String getCityidlong() {
        return cityidlong;
    }

    public String getCityname() {
        return cityname;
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
}
